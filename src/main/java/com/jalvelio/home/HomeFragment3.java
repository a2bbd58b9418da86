/*
 * Shows a news list whose header is an image banner. Page data comes from a stored string, the
 * network or, when offline, a shared-preferences copy. setupViews adds the header and starts the
 * first load, loadOrShowCache picks network or cache, loadInBackground fetches off the UI thread,
 * and updateList parses, builds the banner through showBanner and appends rows. Listeners in this
 * package change the package-private flags and page counters before calling back in. A scheduler
 * started in onStart advances bannerIndex, and BannerHandler6 applies it to the pager.
 */
package com.jalvelio.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cn.valderel.http.CustomHttpClient;
import com.jalvelio.quicknews.R;
import com.jalvelio.quicknews.activity.BaseActivity;
import com.jalvelio.quicknews.activity.DetailsActivity_;
import com.jalvelio.quicknews.http.json.NewListJson;
import com.jalvelio.quicknews.wedget.swiptlistview.Pull;
import com.jalvelio.quicknews.wedget.swiptlistview.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.xutils.x;

@EFragment( R.layout.activity_main )
public class HomeFragment3 extends BaseFragment {

   @ViewById( R.id.pull_refresh )
   protected Pull refreshLayout;

   @ViewById( R.id.listview )
   protected SwipeListView listView;

   @ViewById( R.id.progressBar )
   protected ProgressBar progressBar;
   @Bean
   protected NewsListAdapter adapter;

   /**
    * newsList mirrors the rows given to the adapter in the same order, so a list position minus
    * the header count indexes into it.
    */
   protected List<NewsItem> newsList, pendingList;

   protected View bannerHeaderView ;

   LinearLayout dotLayout , allBannerLayout;

   /**
    * Maps each banner image URL to its item for the click listeners. Entries are only ever added
    * here, so items from earlier loads stay in the map.
    */
   protected HashMap<String, NewsItem> bannerItemMap;

   ViewPager bannerPager;

   private List<ImageView> bannerImages;
   private List<String> bannerTitles, bannerUrls;
   private List<View> dotViews;

   private TextView bannerTitleView ;

   /**
    * Created with the fragment, so it is bound to the constructing thread's looper. The scroll
    * task sends to it from the scheduler thread.
    */
   Handler uiHandler = new BannerHandler6(this) ;

   /**
    * currentPage counts feed pages from 1 and is reset on every resume. savedPage holds the page
    * seen in setupViews so load-more can continue from it.
    */
   int currentPage = 1, savedPage;

   String cachedJson;

   /**
    * refreshing makes the next updateList clear old rows. firstLoad lets page-1 rows be added
    * once. cacheWritten marks the page-1 response as persisted. bannerLoaded marks the offline
    * copy as shown. restorePage tells load-more to resume from savedPage.
    */
   boolean refreshing = false, firstLoad = true, cacheWritten =false , bannerLoaded=false,restorePage=false;

   private ScheduledExecutorService scheduler; // 调度器

   /**
    * In looping mode this grows without wrapping and is reduced modulo the image count only when
    * picking a dot. Writes happen under a lock on bannerPager.
    */
   int bannerIndex = 0;// 当前位置
   /**
    * Only the single-image path of the page listener reads or writes this.
    */
   private int dotIndex = 0;// 上一个点的位置


   public HomeFragment3() {

   }

   public void onAttach(Activity activity) {
      super.onAttach(activity);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Any load that follows treats its response as the first page, meaning cache use, banner and
      // first rows, unless load-more restores savedPage first.
      currentPage = 1 ;
      MobclickAgent.onPageStart("MainScreen");
   }


   @AfterInject
   protected void initLists() {
      newsList = new ArrayList<NewsItem>();
      bannerItemMap = new HashMap<String, NewsItem>();
   }

   @AfterViews
   protected void setupViews() {

      bannerLoaded = false ;

      // Setup only runs when the list does not already hold exactly one header, so header, adapter
      // and listeners are attached once per list.
      if (listView.getHeaderViewsCount()!=1){
         SlidingMenuHelper.getInstance().applyListStyle(listView, getActivity());
         bannerHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_head_item,null);
         // The header is added before setAdapter, which older ListView versions require.
         listView.addHeaderView(bannerHeaderView);
         listView.setAdapter(adapter);
         // Starts loading page currentPage right away, with the same feed id that updateList
         // parses with.
         loadOrShowCache(buildUrl("16084", currentPage + ""));
         // A page other than 1 here is remembered so the next load-more continues after it.
         if (currentPage != 1) {
            savedPage = currentPage;
            restorePage = true ;
         }


         buildUrl( "16084", currentPage + "" ) ;

         listView.setOnLoadMoreClickListener(new LoadMoreClickListener5(this));


         refreshLayout.setOnRefreshListener(new RefreshListener6(this),8);
      }

   }

   /**
    * Uses the network when available. Otherwise it ends the load-more state, hides the progress
    * bar, shows a no-network toast unless a refresh is running, and falls back to the JSON stored
    * in shared preferences.
    */
   void loadOrShowCache(String urlToLoad) {

      if (getBaseActivity().isNetworkAvailable()) {

         loadInBackground(urlToLoad);
      } else {

         listView.onLoadComplete();
         progressBar.setVisibility(View.GONE);
         if (!refreshing) {
            getBaseActivity().showToast(getString(R.string.not_network));
         }
         SharedPreferences shared = getActivity().getSharedPreferences("LvYouFragment", 0);
         String cachedJsonList = shared.getString("LvYouFragment", "");

         // If the offline copy was already applied, only the banner area is made visible again.
         if ( bannerLoaded ){
            allBannerLayout = (LinearLayout)bannerHeaderView.findViewById(R.id.all_banner);
            allBannerLayout.setVisibility(View.VISIBLE);
         }

         // The offline copy is applied once and only for page 1, so repeated offline attempts or
         // offline load-more add no duplicate rows.
         if (!StringUtils.isEmpty(cachedJsonList)&&!bannerLoaded && currentPage == 1) {
            updateList(cachedJsonList);
            bannerLoaded=true;
         }
      }
   }

    /**
     * Picks banner pages from the items' image URLs. With imageCount at most 4, every item with a
     * non-blank URL becomes a page; above 4, only items 0 to 3 are considered. Each chosen URL
     * also goes into bannerItemMap. For example, imageCount 6 with items 0 to 3 all having URLs
     * gives four pages.
     */
    @SuppressLint("NewApi")
	private void showBanner(List<NewsItem> newsItems, int imageCount) {

	      bannerUrls = new ArrayList<String>();
	      bannerTitles = new ArrayList<String>();

         if (imageCount<=4){

            int listSize = newsItems.size() ;

            for (int index = 0 ; index<listSize; index++){
               if (newsItems.get(index) != null && !isBlank(newsItems.get(index).getUrl())) {
                  bannerUrls.add(newsItems.get(index).getUrl());
                  bannerTitles.add(newsItems.get(index).getTitle());
                  bannerItemMap.put(newsItems.get(index).getUrl(), newsItems.get(index));
               }
            }

         }else if (imageCount > 4){

            if (newsItems.get(0) != null && !isBlank(newsItems.get(0).getUrl())) {
               bannerUrls.add(newsItems.get(0).getUrl());
               bannerTitles.add(newsItems.get(0).getTitle());
               bannerItemMap.put(newsItems.get(0).getUrl(), newsItems.get(0));
            }

            if (newsItems.get(1) != null && !isBlank(newsItems.get(1).getUrl())) {
               bannerUrls.add(newsItems.get(1).getUrl());
               bannerTitles.add(newsItems.get(1).getTitle());
               bannerItemMap.put(newsItems.get(1).getUrl(), newsItems.get(1));
            }

            if (newsItems.get(2) != null && !isBlank(newsItems.get(2).getUrl())) {
               bannerUrls.add(newsItems.get(2).getUrl());
               bannerTitles.add(newsItems.get(2).getTitle());
               bannerItemMap.put(newsItems.get(2).getUrl(), newsItems.get(2));
            }

            if (newsItems.get(3) != null && !isBlank(newsItems.get(3).getUrl())) {
               bannerUrls.add(newsItems.get(3).getUrl());
               bannerTitles.add(newsItems.get(3).getTitle());
               bannerItemMap.put(newsItems.get(3).getUrl(), newsItems.get(3));
            }
         }

      // With no page the header is dropped before any view is built, so bannerPager, dots and
      // title keep their previous state.
      if (bannerUrls == null || bannerUrls.isEmpty() || bannerItemMap.isEmpty()) {
        listView.removeHeaderView(bannerHeaderView);
         return;
      }

      // One ImageView per URL, loaded asynchronously by xUtils and centre-cropped. The adapter
      // serves these same instances.
      bannerImages = new ArrayList<ImageView>();
      int listSize = bannerUrls.size();
      for (int i = 0; i < listSize; i++) {
         ImageView imageView = new ImageView(getActivity());
         x.image().bind(imageView, bannerUrls.get(i), ImageOptions.defaultOptions());
         imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         bannerImages.add(imageView);
      }

      dotViews = new ArrayList<View>();
      dotLayout = (LinearLayout) bannerHeaderView.findViewById(R.id.dot_layout);
      dotLayout.removeAllViews();
      // Sizes and margins are raw pixels, not dp.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
      params.leftMargin = 3;
      params.rightMargin = 3;

      View dot0 = new View(getActivity());
      View dot1 = new View(getActivity());
      View dot2 = new View(getActivity());
      View dot3 = new View(getActivity());

      // At four or fewer images there is one dot per page, and the first dot starts focused.
      if(imageCount<=4){

         switch ( imageCount){

            case 4:

               dot0.setBackgroundResource(R.drawable.dot_focused);

               dotLayout.addView(dot0, params);
               dotLayout.addView(dot1, params);
               dotLayout.addView(dot2, params);
               dotLayout.addView(dot3, params);

               dotViews.add(dot0) ;
               dotViews.add(dot1);
               dotViews.add(dot2);
               dotViews.add(dot3);

               break;

            case 3:

               dot0.setBackgroundResource(R.drawable.dot_focused);

               dotLayout.addView(dot0, params);
               dotLayout.addView(dot1, params);
               dotLayout.addView(dot2, params);

               dotViews.add(dot0) ;
               dotViews.add(dot1);
               dotViews.add(dot2);

               break;

            case 2:

               dot0.setBackgroundResource(R.drawable.dot_focused);

               dotLayout.addView(dot0, params);
               dotLayout.addView(dot1, params);

               dotViews.add(dot0) ;
               dotViews.add(dot1);
               break;

            case 1:

               dot0.setBackgroundResource(R.drawable.dot_focused);

               dotLayout.addView(dot0, params);

               dotViews.add(dot0) ;
            default:
               break;
         }
      }else {

         // Above four images the dot count is four minus the number of items 0 to 3 lacking an
         // image. For example, one such item gives three dots.
         List<NewsItem> emptyImageList = pickTopEmptyImage(newsItems);

         switch ( emptyImageList.size()){

            case 0:

               dot0.setBackgroundResource(R.drawable.dot_focused);

               dotLayout.addView(dot0, params);
               dotLayout.addView(dot1, params);
               dotLayout.addView(dot2, params);
               dotLayout.addView(dot3, params);

               dotViews.add(dot0) ;
               dotViews.add(dot1);
               dotViews.add(dot2);
               dotViews.add(dot3);

               break;

            case 1:

               dot0.setBackgroundResource(R.drawable.dot_focused);

               dotLayout.addView(dot0, params);
               dotLayout.addView(dot1, params);
               dotLayout.addView(dot2, params);

               dotViews.add(dot0) ;
               dotViews.add(dot1);
               dotViews.add(dot2);

               break;

            case 2:

               dot0.setBackgroundResource(R.drawable.dot_focused);

               dotLayout.addView(dot0, params);
               dotLayout.addView(dot1, params);

               dotViews.add(dot0) ;
               dotViews.add(dot1);

               break;

            case 3:

               dot0.setBackgroundResource(R.drawable.dot_focused);

               dotLayout.addView(dot0, params);

               dotViews.add(dot0) ;

               break;

            case 4:

               listView.removeHeaderView(bannerHeaderView);

               break;

            default:
               break;
         }
      }

      // The title starts at the first page's text, cut to 20 characters.
      bannerTitleView = (TextView) bannerHeaderView.findViewById(R.id.tv_title);
      String bannerTitle = bannerTitles.get(0);
      String bannerTitleShort ;

      if (bannerTitle.length() > 20) {
         bannerTitleShort = bannerTitle.substring(0, 20);
      } else {
         bannerTitleShort = bannerTitle;
      }
      bannerTitleView.setText(bannerTitleShort);

      bannerPager = (ViewPager) bannerHeaderView.findViewById(R.id.banner_vp);
      bannerPager.setBackground(getResources().getDrawable(R.drawable.base_article_bigimage));
      // The adapter reads bannerImages and bannerUrls on demand, so those lists must stay as built
      // here while it is attached.
      bannerPager.setAdapter(new BannerPagerAdapter());
      bannerPager.setOnPageChangeListener(new BannerPageChangeListener());
   }

   /**
    * Positions include header rows, and taps on a header return early. With one header the row
    * index is position - 1, so position 3 opens newsList.get(2). Otherwise the position is used
    * directly.
    */
   @ItemClick(R.id.listview)
   protected void onItemClick(final int position) {

      if (position < listView.getHeaderViewsCount()) return;
      if ( listView.getHeaderViewsCount()==1){
         openDetails(newsList.get(position-1));
      }
      else {
         openDetails(newsList.get(position));
      }
      MobclickAgent.onEvent(getActivity(), "Item_event");
   }

   /**
    * Only the item's link is passed, under the key "newModle", to the detail activity.
    */
   public void openDetails(NewsItem item) {
      Bundle mBundle = new Bundle();
      mBundle.putString("newModle", item.getLink());
      BaseActivity mBaseActivity = (BaseActivity) getActivity();
      mBaseActivity.openActivityWithBundle(DetailsActivity_.class, mBundle, 0);
   }

   /**
    * Runs on a background thread through the generated subclass. Page 1 is served from the stored
    * string once it exists, unless a refresh forces the network. Later pages always hit the
    * network.
    */
   @Background
   void loadInBackground(String url) {
      try {

         // The stored page-1 string is read once and then kept in memory for the fragment's life.
         if (cachedJson == null) {
            cachedJson = getBaseActivity().loadString("LvYouFragment1");
         }
         String response;
         if (currentPage == 1) {
            if (cachedJson != null && !refreshing) {
               response = cachedJson;
            } else {
               response = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
            }
         } else {
            response = CustomHttpClient.getFromWebByHttpClient(getActivity(), url);
         }
         // Only the first page-1 response after start or a refresh is persisted, through
         // saveString and into the "LvYouFragment" preferences that loadOrShowCache reads offline.
         // cacheWritten keeps later page-1 loads from overwriting it.
         if (currentPage == 1 && !cacheWritten) {
            getBaseActivity().saveString("LvYouFragment" + page, response);
            cacheWritten = true;

            SharedPreferences shared = getActivity().getSharedPreferences("LvYouFragment", 0);

            String cachedJsonList = shared.getString("LvYouFragment", "");

            SharedPreferences.Editor editor = getActivity().getSharedPreferences("LvYouFragment",
                  0).edit();

            // An existing entry clears the whole preferences file first, and the second editor
            // then writes the new response.
            if ( !cachedJsonList.equals("")){
               SharedPreferences.Editor sp = shared.edit().clear();
               sp.commit();
            }

            editor.putString("LvYouFragment", response);
            editor.commit();

         }
         if (!StringUtils.isEmpty(response)) {
            updateList(response);
         }
      } catch (Exception e) {
         e.printStackTrace();
         refreshing = false;
         loadFailed(progressBar, listView);
      }
   }

  /**
   * Runs on the UI thread. For page 1 with more than four items, it builds the banner and adds
   * only the rows not shown in it. Otherwise it appends every parsed row.
   */
  @UiThread
  public void updateList(String response) {

     // A refresh replaces the content: old rows go before any new ones are added.
     if (refreshing) {
        refreshing = false;
        adapter.clear();
        newsList.clear();
     }

     progressBar.setVisibility(View.GONE);

     allBannerLayout = (LinearLayout)bannerHeaderView.findViewById(R.id.all_banner);

     if ( !response.equals("")){
        allBannerLayout.setVisibility(View.VISIBLE);
     }

      List<NewsItem> list = NewListJson.getInstance(getActivity()).parseList(response, "16084");

      // An empty later page means the feed has ended, so load-more is turned off. An empty first
      // page leaves the list as it is.
      if (currentPage > 1 && ( list == null || list.isEmpty())) {
         listView.setLoadMoreEnabled(false);
         listView.onLoadComplete();
         return;
      } else if (list == null || list.isEmpty()) {
         return;
      }

      // Four or fewer items on page 1 skip the banner and fall through to the plain append below.
      if (currentPage == 1 && list.size()>4) {
         List<String> imgList = collectImageUrls(list);
         int imageCount = imgList.size();
         // No item has an image, so the header is removed and every item becomes a row.
         if (imageCount == 0 || list.isEmpty()) {
            listView.removeHeaderView(bannerHeaderView);
            adapter.addItems(list);
            newsList.addAll(list);
            listView.onLoadComplete();
            return;
         }

         List<NewsItem> newsItems = new ArrayList<NewsItem>();
         List<NewsItem> skipItems = new ArrayList<NewsItem>();
         List<NewsItem> emptyImageItems ;

         showBanner(list, imageCount);

         // When firstLoad is false, a second page-1 response rebuilds the banner but adds no rows,
         // so the same items are not listed twice.
         if (firstLoad) {

            // Items 0 to 3 are banner candidates. The ones among them lacking an image become rows
            // first, then everything from index 4 on. For example, 10 items with item 2 imageless
            // gives rows 2, 4, 5, 6, 7, 8, 9.
            if ( imageCount>4){
               skipItems = skipFirstFour(list);
               emptyImageItems = pickTopEmptyImage(list);

               if ( emptyImageItems.size()!=0 ){
                  newsItems.addAll(emptyImageItems);}

               newsItems.addAll(skipItems);
            }else{

               // Here every item with an image is in the banner, so only imageless items become
               // rows.
               emptyImageItems = pickEmptyImageItems(list);
               newsItems.addAll(emptyImageItems);
            }

            firstLoad = false;
            adapter.addItems(newsItems);
            newsList.addAll(newsItems);
            listView.onLoadComplete();
         }
      } else {
         adapter.addItems(list);
         newsList.addAll(list);
         listView.onLoadComplete();
      }
   }

   /**
    * Returns the non-null, non-empty image URLs in list order. Its size is the imageCount that
    * selects the banner layout.
    */
   private List<String> collectImageUrls(List<NewsItem> list) {

      NewsItem newsItem = new NewsItem() ;
      List<String> imgList = new ArrayList<String>();
      int listSize  = list.size() ;

      for (int index = 0 ; index<listSize ; index++) {
         newsItem = list.get(index);
         String picUrl = newsItem.getUrl();
         if (picUrl != null && !picUrl.equals("") && picUrl.length() != 0)
            imgList.add(picUrl);
      }
      return imgList;
   }


    /**
     * Reads indexes 0 to 3 only, so the list must hold at least four items. Returns those with no
     * image URL, in order.
     */
    private List<NewsItem> pickTopEmptyImage(List<NewsItem> newsItems){
        int index ;
        List<NewsItem> emptyItems = new ArrayList<NewsItem>();

        for (index = 0; index<=3 ; index++){
            String imgUrl = newsItems.get(index).getUrl();
            if ( newsItems.get(index)!=null&& (imgUrl == null || imgUrl.length()==0 || imgUrl.equals("")))
               emptyItems.add(newsItems.get(index));
        }
        return emptyItems ;
    }

    /**
     * Same test as above, applied to every item in the list.
     */
    private List<NewsItem> pickEmptyImageItems(List<NewsItem> newsItems){

        int index, listSize ;
        List<NewsItem> emptyItems = new ArrayList<NewsItem>();
        listSize = newsItems.size();

        for (index = 0; index<listSize ; index++){
            String imgUrl = newsItems.get(index).getUrl();
            if ( newsItems.get(index)!=null&& (imgUrl == null || imgUrl.length()==0 || imgUrl.equals("")))
                 emptyItems.add(newsItems.get(index));
        }
        return emptyItems ;
    }

    /**
     * Returns the items from index 4 on, so a list of four or fewer items gives an empty list.
     */
    private List<NewsItem> skipFirstFour(List<NewsItem> newsItems){

        int listSize = newsItems.size();
        int index ;
        List<NewsItem> skipItems = new ArrayList<NewsItem>();

        for ( index=0; index+4<listSize ; index++){
            NewsItem newsItem = newsItems.get(index+4);
            skipItems.add(newsItem) ;
        }
        return skipItems ;
    }

   @Override
   public void onStart() {
      // A new scheduler is made on each start because a shut-down executor cannot run tasks again.
      // The first tick comes after one second.
      scheduler = Executors.newSingleThreadScheduledExecutor();
      // 每隔 5 秒自动切换下一个页面
      scheduler.scheduleAtFixedRate(new BannerAutoScrollTask(), 1, 5, TimeUnit.SECONDS);
      super.onStart();
   }

   @Override
   public void onStop() {
      // shutdown stops further ticks, but a tick already running may still finish and send a
      // message.
      scheduler.shutdown(); // 关掉线程池
      super.onStop();
   }

	/**
	 * With two or more images, the pager reports Integer.MAX_VALUE / 2 pages and maps position p
	 * to image p % n, which gives endless swiping. Otherwise it has one page per URL.
	 */
	class BannerPagerAdapter extends PagerAdapter {

      // Gives the click listeners access to the fragment
      HomeFragment3 getOuter() {
         return HomeFragment3.this;
      }

      @Override
      public int getCount() {
         return bannerImages.size() >= 2 ? Integer.MAX_VALUE/2 : bannerUrls.size();
      }

      @Override
      public boolean isViewFromObject(View arg0, Object arg1) {
         return arg0 == arg1;
      }

      @Override
      public void startUpdate(View container) {
      }

      @Override
      public Object instantiateItem(View container, int position) {
         View result;
         if(bannerImages.size() >= 2){
            // The listener is replaced on every instantiate, so the shared view always carries the
            // URL of its own image.
            String bannerImageItemUrl = bannerUrls.get(position % bannerImages.size());
            bannerImages.get(position%bannerImages.size()).setOnClickListener(new BannerPageClickListener3(this,bannerImageItemUrl));
            if (position%bannerImages.size()<0)
               result = bannerImages.get(bannerImages.size()+position);
            else
               result = bannerImages.get(position % bannerImages.size());
            // One ImageView backs many positions, so it is detached from any earlier parent before
            // being added again.
            ViewParent vp = result.getParent();
            if (vp != null) {
               ViewGroup parent = (ViewGroup) vp;
               parent.removeView(result);
            }
            ((ViewGroup) container).addView(result);
         }else{
            String bannerImageUrl = bannerUrls.get(position);
            bannerImages.get(position).setOnClickListener(new BannerPageClickHandler(this,bannerImageUrl));
            ((ViewGroup) container).addView(bannerImages.get(position));
            result = bannerImages.get(position);
         }
         return result;
      }


      @Override
      public void destroyItem(View container, int position, Object object) {
         // Views are removed only in the single-image case. In looping mode a reused view is
         // detached on its next instantiate instead.
         if(bannerImages.size() == 1)
            ((ViewPager) container).removeView((View) object);
      }

      @Override
      public void restoreState(Parcelable state, ClassLoader loader) {}

      @Override
      public Parcelable saveState() {
         // No pager state is saved, so restoreState has nothing to restore.
         return null;
      }

      @Override
      public void finishUpdate(View container) {
      }

   }

   class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

      @Override
      public void onPageScrollStateChanged(int arg0) {
      }

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {
      }

      @Override
      public void onPageSelected(int position) {
         // In looping mode the raw position is stored under the scroll task's lock, and the dot
         // and title follow position % n. For example, position 7 with 3 images selects dot 1.
         if(bannerImages.size()>=2){
            synchronized (bannerPager) {
               bannerIndex = position ;
            }
            selectDot(bannerIndex % bannerImages.size());
         }else{
            String bannerTitle = bannerTitles.get(position);
            String bannerTitleShort ;

            if (bannerTitle.length() > 20) {
               bannerTitleShort = bannerTitle.substring(0, 20);
            } else {
               bannerTitleShort = bannerTitle;
            }

            bannerTitleView.setText(bannerTitleShort);

            // dotIndex remembers the previously focused dot, so only two backgrounds change.
            dotViews.get(dotIndex).setBackgroundResource(R.drawable.dot_normal);
            dotViews.get(position).setBackgroundResource(R.drawable.dot_focused);

            dotIndex = position;
            bannerIndex = position;
         }
      }
   }

   /**
    * Runs on the scheduler thread and only changes bannerIndex. The pager call is left to
    * uiHandler because views are touched on the main thread.
    */
   private class BannerAutoScrollTask implements Runnable {

      @Override
      public void run() {

         // Nothing to scroll until showBanner has created the pager.
         if (bannerPager == null) {
            return;
         }
         synchronized (bannerPager) {
            Message msg = Message.obtain();
            if(bannerImages.size()>=2){
               bannerIndex += 1;
               msg.what = 1;
               uiHandler.sendMessage(msg);
            }else{
               // With one image the index wraps back to 0, since (0 + 1) % 1 = 0, so the pager
               // stays put.
               bannerIndex =(++ bannerIndex) % bannerImages.size();
               msg.what = 2;
               uiHandler.sendMessage(msg);
            }
         }
      }

   }

   // 选中点
   private void selectDot(int position) {
      // Every dot is reset before the chosen one is focused, so no earlier focus needs tracking.
      // position must be below the sizes of both dotViews and bannerTitles.
      int dotCount = dotViews.size();
      for (int i = 0; i < dotCount; i++) {
         dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
      }
      dotViews.get(position).setBackgroundResource(R.drawable.dot_focused);
      String bannerTitle = bannerTitles.get(position);
      String bannerTitleShort ;

       if (bannerTitle.length() > 20) {
          bannerTitleShort = bannerTitle.substring(0, 20);
       } else {
          bannerTitleShort = bannerTitle;
       }
      bannerTitleView.setText(bannerTitleShort);
   }

   @Override
   public void onPause() {
      super.onPause();
      // Pairs with onPageStart in onResume for the analytics page timing.
      MobclickAgent.onPageEnd("MainScreen");
   }
}
