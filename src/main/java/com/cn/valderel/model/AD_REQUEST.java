/*
 * Holds the device, app and platform fields for one ad request and turns them into signed request
 * parameters. The constructor copies its arguments, sets lip to an empty string and sv to a
 * constant, then stores in sign the concatenation built by getssim, which includes getSr. Three
 * getParams overloads write out the same field set: as a percent-encoded query string for a given
 * ad and report URL, as a query string for a session id from getId, or as a form parameter list.
 * Each appends a token from a getMd5String overload, which hashes a string built by MD5Util in two
 * passes. The session id is cached in the instance until resetId replaces it.
 */
package com.cn.valderel.model;

import com.cn.valderel.service.ServiceHttp;
import com.cn.valderel.tools.MD5Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 广告请求参数
 */

public class AD_REQUEST {

	/**
	 * 广告类型
	 */
	private String at;
	/**
	 * 设备型号
	 */
	private String dn;
	/**
	 * 设备品牌
	 */
	private String db;
	/**
	 * 操作系统
	 */
	private String os;
	/**
	 * 操作系统版本
	 */
	private String ov;
	/**
	 * 厂商软件版本
	 */
	private String sw;
	/**
	 * 设备屏幕分辨率
	 */
	private String sh;
	/**
	 * 厂商内部硬件序列号
	 */
	private String sn;
	/**
	 * 广告应用所在的应用商店ID
	 */
	private String cid;
	/**
	 * 设备所在国家/地区
	 */
	private String cr;
	/**
	 * 纬度
	 */
	private String lat;
	/**
	 * 经度
	 */
	private String lng;
	/**
	 * wifi名称
	 */
	private String isw;
	/**
	 * 局域网地址，构造时置为空串
	 */
	private String lip;
	/**
	 * sim卡序列号
	 */
	private String sim;
	/**
	 * 设备标识
	 */
	private String aid;
	/**
	 * 设备MAC地址
	 */
	private String mac;
	/**
	 * app应用包名
	 */
	private String ap;
	/**
	 * 安装来源
	 */
	private String ist;
	/**
	 * 广告请求时的平台 ID
	 */
	private String pid;
	/**
	 * 签名串，拼接顺序如下:
	 * sim + lip + isw + lng + getSr() + os + db + dn + at + as
	 */
	private String sign;
	/**
	 * 请求参数 as
	 */
	private String appsecret;

	/**
	 * 包名
	 */
	private String pn;

	/**
	 * 系统型号
	 */
	private String mn;

	/**
	 * sdk版本号
	 */
	private String sv;

	/**
	 * 通过外部参数构造请求并生成签名
	 *
	 * @param appsecret  请求参数 as
	 * @param adType     广告类型
	 * @param model      设备型号
	 * @param brand      设备品牌
	 * @param osType     操作系统
	 * @param osVersion  操作系统版本
	 * @param swVersion  厂商软件版本
	 * @param screenSize 设备屏幕分辨率
	 * @param serialNum  厂商内部硬件序列号
	 * @param channelId  广告应用所在的应用商店ID
	 * @param country    设备所在国家/地区
	 * @param latitude   纬度
	 * @param longitude  经度
	 * @param wifiStatus wifi名称
	 * @param localIp    局域网地址（未使用）
	 * @param simSerial  sim卡序列号
	 * @param imei       设备标识
	 * @param mac        设备MAC地址
	 * @param pkgName    app应用包名
	 * @param channel    安装来源
	 * @param platform_id 广告请求时的平台 ID
	 * @param packageName 包名
	 * @param modelName   系统型号
	 */

	public AD_REQUEST(String appsecret,
					  String adType,
					  String model,
					  String brand,
					  String osType,
					  String osVersion,
					  String swVersion,
					  String screenSize,
					  String serialNum,
					  String channelId,
					  String country,
					  String latitude,
					  String longitude,
					  String wifiStatus,
					  String localIp,
					  String simSerial,
					  String imei,
					  String mac,
					  String pkgName,
					  String channel,
					  String platform_id,
					  String packageName,
					  String modelName
	) {
		this.appsecret = appsecret;
		this.at = adType;
		this.dn = model;
		this.db = brand;
		this.os = osType;
		this.ov = osVersion;
		this.sw = swVersion;
		this.sh = screenSize;
		this.sn = serialNum;
		this.cid = channelId;
		this.cr = country;
		this.lat = latitude;
		this.lng = longitude;
		this.isw = wifiStatus;
		this.lip = "";
		this.sim = simSerial;
		this.aid = imei;
		this.mac = mac;
		this.ap = pkgName;
		this.ist = channel;
		this.pid = platform_id;
		this.pn = packageName;
		this.mn = modelName;
		//sdk版本号
		this.sv = "1.0.2";
		// This must stay after every assignment, because getssim reads sim, lip, isw, lng, os, db,
		// dn, at and appsecret, and through getSr seven more fields; any field not yet set would
		// be appended as "null". sign is not recomputed later, so setters called afterwards leave
		// it holding the constructor's values unless setSsim is also called.
		this.sign = getssim();
	}

	public String getAs() {
		return appsecret;
	}

	public void setAs(String appSecret) {
		this.appsecret = appSecret;
	}

	public String getAt() {
		return at;
	}

	public void setAt(String adType) {
		this.at = adType;
	}

	public String getDn() {
		return dn;
	}

	public void setDn(String deviceName) {
		this.dn = deviceName;
	}

	public String getDb() {
		return db;
	}

	public void setDb(String deviceBrand) {
		this.db = deviceBrand;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String osName) {
		this.os = osName;
	}

	public String getOv() {
		return ov;
	}

	public void setOv(String osVersion) {
		this.ov = osVersion;
	}

	public String getSw() {
		return sw;
	}

	public void setSw(String softwareVersion) {
		this.sw = softwareVersion;
	}

	public String getSh() {
		return sh;
	}

	public void setSh(String screenHeight) {
		this.sh = screenHeight;
	}

	/**
	 * Rebuilds the concatenation from the current fields on each call, unlike getSsim, which
	 * returns the stored sign. With sim "S", lip "", isw "W", lng "2", getSr() "X", os "A", db
	 * "B", dn "C", at "1" and as "K", the result is "SW2XABC1K".
	 */
	public String getssim() {
		StringBuilder sb = new StringBuilder();
		sb.append(sim).append(lip).append(isw).append(lng).append(getSr()).append(os)
				.append(db).append(dn).append(at).append(appsecret);
		return sb.toString();
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String serialNumber) {
		this.sn = serialNumber;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String channelId) {
		this.cid = channelId;
	}

	public String getCr() {
		return cr;
	}

	public void setCr(String countryRegion) {
		this.cr = countryRegion;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String latitude) {
		this.lat = latitude;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String longitude) {
		this.lng = longitude;
	}

	public String getIsw() {
		return isw;
	}

	public void setIsw(String wifiStatus) {
		this.isw = wifiStatus;
	}

	public String getlip() {
		return lip;
	}

	public void setlip(String localIp) {
		this.lip = localIp;
	}

	public String getSim() {
		return sim;
	}

	public void setSim(String simSerial) {
		this.sim = simSerial;
	}

	public String getAid() {
		return aid;
	}

	/**
	 * Joins lat, cr, cid, sn, sh, sw and ov with no separator: lat "30.5", cr "CN" and cid "7",
	 * with the rest empty, give "30.5CN7". The field boundaries cannot be recovered from the
	 * result.
	 */
	public String getSr() {
		StringBuilder sb = new StringBuilder();
		sb.append(lat).append(cr).append(cid).append(sn).append(sh).append(sw).append(ov);
		return sb.toString();
	}

	public void setAid(String adId) {
		this.aid = adId;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String macAddress) {
		this.mac = macAddress;
	}

	public String getAp() {
		return ap;
	}

	public void setAp(String appPackage) {
		this.ap = appPackage;
	}

	public String getIst() {
		return ist;
	}

	public void setIst(String installSource) {
		this.ist = installSource;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String platform_id) {
		this.pid = platform_id;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String packageName) {
		this.pn = packageName;
	}

	public String getLip() {
		return lip;
	}

	public void setLip(String localIpAddress) {
		this.lip = localIpAddress;
	}

	/**
	 * Returns the stored sign, not a fresh getssim result; the two differ once any signed field
	 * changes after construction.
	 */
	public String getSsim() {
		return sign;
	}

	public void setSsim(String signature) {
		this.sign = signature;
	}

	public void setSr(String serialInfo) {

	}

	public String getMn() {
		return mn;
	}

	public void setMn(String modelName) {
		this.mn = modelName;
	}

	public String getSv() {
		return sv;
	}

	public void setSv(String sdkVersion) {
		this.sv = sdkVersion;
	}

	/**
	 * Only setToken changes this field, and toString prints it; the token parameters built by
	 * getParams come from getMd5String, not from here.
	 */
	private String token = "";

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Joins pid, ist, ap, mac, aid and the stored sign, so the result also contains every field
	 * sign was built from at construction.
	 */
	public String getas() {
		StringBuilder sb = new StringBuilder();
		sb.append(pid).append(ist).append(ap).append(mac).append(aid).append(sign);
		return sb.toString();
	}

	/**
	 * MD5Util.getStr builds the source string from this instance, the ad and urlString; the result
	 * then goes through getMD5Str twice, first with false and then with true.
	 */
	public String getMd5String(AL ad, String urlString, AD_REQUEST request) {
		String str = MD5Util.getStr(this, ad, urlString);
		String first = MD5Util.getMD5Str(str, false);
		String second = MD5Util.getMD5Str(first, true);
		return second;
	}

	/**
	 * Same two-pass hashing, but the source string comes from the given request and urlString, not
	 * from this instance.
	 */
	public String getMd5String(String urlString, AD_REQUEST request) {
		String str = MD5Util.getStr(request, urlString);
		String first = MD5Util.getMD5Str(str, false);
		String second = MD5Util.getMD5Str(first, true);
		return second;
	}

	/**
	 * Same two-pass hashing over a string built from the request alone; the form-list overload of
	 * getParams uses it for its token.
	 */
	public String getMd5String(AD_REQUEST request) {
		String str = MD5Util.getStr(request);
		String first = MD5Util.getMD5Str(str, false);
		String second = MD5Util.getMD5Str(first, true);
		return second;
	}

	/**
	 * A value for a query string: percent-encoded as UTF-8, a space as %20.
	 */
	private static String enc(Object value) {
		try {
			// A literal plus in the input is already encoded as %2B, so the replace only changes
			// the pluses URLEncoder writes for spaces: "a b+c" becomes "a%20b%2Bc". String.valueOf
			// turns null into the text "null".
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this checked exception is not expected;
			// it is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Builds a query string in which the ad's id and ic fill the id and ic parameters. The
	 * token is signed with reportUrl passed as the urlString.
	 */
	public String getParams(AL ad, String reportUrl, AD_REQUEST request, int count) {
		// ad and reportUrl must be non-null, since ad.id is read here and equals is called on
		// reportUrl below. The field values come from request, not this instance, and the
		// parameter names match the list overload's, plus id and ic.
		String url = "/?id=" + enc(ad.id) + "&ic="
				+ enc(ad.ic) + "&as=" + enc(request.getAs()) + "&pn="
				+ enc(request.getPn()) + "&mn=" + enc(request.getMn()) + "&sv="
				+ enc(request.getSv()) + "&ap=" + enc(request.getAp()) + "&at="
				+ enc(request.getAt()) + "&dn=" + enc(request.getDn()) + "&db="
				+ enc(request.getDb()) + "&os=" + enc(request.getOs()) + "&ov="
				+ enc(request.getOv()) + "&sw=" + enc(request.getSw()) + "&sh="
				+ enc(request.getSh()) + "&sn=" + enc(request.getSn()) + "&cid="
				+ enc(request.getCid()) + "&cr=" + enc(request.getCr()) + "&lat="
				+ enc(request.getLat()) + "&lng=" + enc(request.getLng()) + "&isw="
				+ enc(request.getIsw()) + "&lip=" + enc(request.getLip())
				+ "&sim=" + enc(request.getSim()) + "&aid=" + enc(request.getAid()) + "&mac="
				+ enc(request.getMac()) + "&ist=" + enc(request.getIst()) + "&pid="
				+ enc(request.getPid());
		// type and dpn are added only when reportUrl equals ServiceHttp.url_d.
		if (reportUrl.equals(ServiceHttp.url_d) && ad != null) {
			url += "&type="
					+ enc(ad.type) + "&dpn=" + enc(ad.getPn());
		}
		// The token does not read the query built above: getMd5String hashes a string MD5Util
		// builds from this instance, ad and reportUrl.
		url += "&token=" + getMd5String(ad, reportUrl, request);
		// count is appended as a plain decimal and is not covered by the token; 3 gives "&cnt=3".
		url += "&cnt=" + count;
		return url;
	}

	public String getParams(String id, AD_REQUEST request) {
        // The id sent is the cached session id, so the argument serves only as the prefix on the
        // first call or after resetId; for example "abc" may give "abc.4821".
        String eid = getId(id);
		// ic is MD5Util.MD5 of the session id, inserted without enc.
		String url = "/?id=" + enc(eid) + "&ic="
                + MD5Util.MD5(eid) + "&as=" + enc(request.getAs()) + "&pn="
				+ enc(request.getPn()) + "&mn=" + enc(request.getMn()) + "&sv="
				+ enc(request.getSv()) + "&ap=" + enc(request.getAp()) + "&at="
				+ enc(request.getAt()) + "&dn=" + enc(request.getDn()) + "&db="
				+ enc(request.getDb()) + "&os=" + enc(request.getOs()) + "&ov="
				+ enc(request.getOv()) + "&sw=" + enc(request.getSw()) + "&sh="
				+ enc(request.getSh()) + "&sn=" + enc(request.getSn()) + "&cid="
				+ enc(request.getCid()) + "&cr=" + enc(request.getCr()) + "&lat="
				+ enc(request.getLat()) + "&lng=" + enc(request.getLng()) + "&isw="
				+ enc(request.getIsw()) + "&lip=" + enc(request.getLip())
				+ "&sim=" + enc(request.getSim()) + "&aid=" + enc(request.getAid()) + "&mac="
				+ enc(request.getMac()) + "&ist=" + enc(request.getIst()) + "&pid="
				+ enc(request.getPid());
		// The token hashes the request and the session id through the two-argument getMd5String;
		// this overload adds no cnt parameter.
		url += "&token=" + getMd5String(eid, request);
		return url;
	}

	/**
	 * 会话id，由前缀和一个随机数组成
	 */
    private String sessionId = "";

    /**
     * The prefix is used only on the first call. Later calls return the cached id and ignore the
     * prefix until resetId is called.
     */
    public String getId(String prefix) {
        // An empty string is the only unset marker. A generated id is never empty, because resetId
        // always adds a dot and digits, even for an empty prefix (giving ".N").
        if (sessionId.equals("")) {
            resetId(prefix);
        }
        return sessionId;
    }

    public void resetId(String prefix) {
        sessionId = prefix + ".";
        Random rand = new Random();
        // nextInt(998999) yields 0..998998, and adding 1000 puts the suffix in 1000..999998, so it
        // has four to six digits. Each call makes a new Random and replaces the previous id.
        int rand_int = rand.nextInt(998999) + 1000;
        sessionId += rand_int;
    }

    /**
     * Builds the same fields as a form parameter list, with count sent as cnt.
     */
    public List<NameValuePair> getParams(AD_REQUEST request, String count) {
		//请求广告的参数对象
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Values are added raw, without enc, unlike the query-string overloads; the list keeps
		// this order.
		list.add(new BasicNameValuePair("as", request.getAs()));
		list.add(new BasicNameValuePair("at", request.getAt()));
		list.add(new BasicNameValuePair("dn", request.getDn()));
		list.add(new BasicNameValuePair("db", request.getDb()));
		list.add(new BasicNameValuePair("os", request.getOs()));
		list.add(new BasicNameValuePair("ap", request.getAp()));
		list.add(new BasicNameValuePair("ov", request.getOv()));
		list.add(new BasicNameValuePair("sw", request.getSw()));
		list.add(new BasicNameValuePair("sh", request.getSh()));
		list.add(new BasicNameValuePair("sn", request.getSn()));
		list.add(new BasicNameValuePair("cid", request.getCid()));
		list.add(new BasicNameValuePair("cr", request.getCr()));
		list.add(new BasicNameValuePair("lat", request.getLat()));
		list.add(new BasicNameValuePair("lng", request.getLng()));
		list.add(new BasicNameValuePair("isw", request.getIsw()));
		list.add(new BasicNameValuePair("lip", request.getLip()));
		list.add(new BasicNameValuePair("sim", request.getSim()));
		list.add(new BasicNameValuePair("aid", request.getAid()));
		list.add(new BasicNameValuePair("mac", request.getMac()));
		list.add(new BasicNameValuePair("ist", request.getIst()));
		list.add(new BasicNameValuePair("pid", request.getPid()));
		list.add(new BasicNameValuePair("pn", request.getPn()));
		list.add(new BasicNameValuePair("mn", request.getMn()));
		list.add(new BasicNameValuePair("sv", request.getSv()));
		// The token covers only the request's own fields; count is passed through as given and is
		// not part of the token.
		list.add(new BasicNameValuePair("token", getMd5String(request)));
		list.add(new BasicNameValuePair("cnt", count));
		return list;
	}

	@Override
	public String toString() {
		// Prints the stored token field, which stays "" unless setToken was called, and leaves out
		// sign.
		return "AD_REQUEST [as=" + appsecret + ", at=" + at + ", dn=" + dn + ", db=" + db + ", os=" + os + ", ov=" + ov
				+ ", sw=" + sw + ", sh=" + sh + ", sn=" + sn + ", cid=" + cid + ", cr=" + cr + ", lat=" + lat + ", lng="
				+ lng + ", isw=" + isw + ", lip=" + lip + ", sim=" + sim + ", aid=" + aid + ", mac=" + mac + ", ap=" + ap + ", ist=" + ist
				+ ", pid=" + pid + ", pn=" + pn + ", mn=" + mn + ", sv=" + sv + ", token=" + token + "]";
	}
}
