/*
 * Turns ad server JSON into AD_RES and Platform model objects with org.json. Fields are read
 * through helpers that return defaults instead of throwing: "" for a missing string, 0 for a
 * missing int, and null for a missing or wrong-typed array or object. String2Res reads the
 * top-level scalars and passes the "al" array to parseAdList. parseAdList builds one AL per object
 * entry, together with its "mo" monitoring list. getPlatforms reads the "p" array into Platform
 * objects.
 */
package com.cn.valderel.tools;

import com.cn.valderel.model.AD_RES;
import com.cn.valderel.model.AL;
import com.cn.valderel.model.Mo;
import com.cn.valderel.model.Platform;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	/**
	 * Keys it through sa are top-level response fields and al names the ad array. The rest, from
	 * pn to wb and mo, are read per ad entry, and s, c and d are read per mo entry.
	 */
	private static String keyPn = "pn";
	private static String keyAn = "an";
	private static String keyIt = "it";
	private static String keyIl = "il";
	private static String keyTn = "tn";
	private static String keyTi = "ti";
	private static String keyCl = "cl";
	private static String keyAe = "ae";
	private static String keyAp = "ap";
	private static String keySv = "sv";
	private static String keyCs = "cs";
	private static String keyT = "t";
	private static String keySa = "sa";
	private static String keyAl = "al";
	private static String keyId = "id";
	private static String keyIc = "ic";
	private static String keyA = "a";
	private static String keyPr = "pr";
	private static String keySk = "sk";
	private static String keyPi = "pi";
	private static String keyCu = "cu";
	private static String keyWb = "wb";
	private static String keyMo = "mo";
	private static String keyS = "s";
	private static String keyC = "c";
	private static String keyD = "d";

	public static AD_RES String2Res(String content) throws Exception{
		AD_RES res = new AD_RES();
		// Malformed content throws JSONException here, and it propagates to the caller.
		JSONObject jo = new JSONObject(content);
		int it = getOptInt(jo, keyIt);
		String il = getOptString(jo, keyIl);
		int tn = getOptInt(jo, keyTn);
		int ti = getOptInt(jo, keyTi);
		int cl = getOptInt(jo, keyCl);
		int ae = getOptInt(jo, keyAe);
		int ap = getOptInt(jo, keyAp);
		String sv = getOptString(jo, keySv);
		String cs = getOptString(jo, keyCs);
		String sa = getOptString(jo, keySa);
		
		
		
		// parseAdList throws when "al" is missing or empty, so a response with no ads makes the
		// whole parse fail.
		ArrayList<AL> al = parseAdList(jo);
		
		res.setIt(it);
		res.setIl(il);
		res.setTn(tn);
		res.setTi(ti);
		res.setCl(cl);
		res.setAe(ae);
		res.setAp(ap);
		res.setSv(sv);
		res.setCs(cs);
		res.setSa(sa);
		res.setAl(al);
		
		return res;
	}

	
	private static ArrayList<AL> parseAdList(JSONObject jo) throws Exception{
		JSONArray jar = getOptJsonArray(jo,keyAl);
		ArrayList<AL> als = new ArrayList<AL>();
		if(jar == null || jar.length() == 0){
			throw new Exception("res has no al");
		}
		int len = jar.length();
		for (int i = 0; i < len; i++) {
			AL al = new AL();
			// Entries that are not objects are skipped, so the list can be shorter than the array.
			// For example, [{...}, 5] yields one AL.
			JSONObject joal = getOptJsonObject(jar, i);
			if(joal == null){
				continue;
			}
			String id = getOptString(joal, keyId);
			String ic = getOptString(joal, keyIc);
			int t = getOptInt(joal,keyT);
			int a = getOptInt(joal, keyA);
			String pr = getOptString(joal, keyPr);
			String sk = getOptString(joal, keySk);
			String pi = getOptString(joal, keyPi);
			String cu = getOptString(joal, keyCu);
			String pn = getOptString(joal, keyPn);
			String an = getOptString(joal, keyAn);
			
			int wb = getOptInt(joal, keyWb);
			
			// mos is never null; it stays empty when "mo" is absent, which is why ServiceHttp
			// checks its size.
			ArrayList<Mo> mos= new ArrayList<Mo>();
			
			JSONArray mo = getOptJsonArray(joal, keyMo);
			
			if(mo == null || mo.length() == 0 ){
			}else {
				int mo_l = mo.length();
				for (int j = 0; j < mo_l; j++) {
					JSONObject mo_j = getOptJsonObject(mo, j);
					if(mo_j == null){
						continue;
					}
					
					String mo_s = getOptString(mo_j, keyS);
					String mo_c = getOptString(mo_j, keyC);
					String mo_d = getOptString(mo_j, keyD);
					// The Mo constructor takes the show, click and download URLs in that order.
					mos.add(new Mo(mo_s, mo_c, mo_d));
				}
			}
			
			al.setId(id);
			al.setIc(ic);
			al.setT(t);
			al.setA(a);
			al.setPr(pr);
			al.setSk(sk);
			al.setPi(pi);
			al.setCu(cu);
			al.setWb(wb);
			al.setMo(mos);
			al.setAn(an);
			al.setPn(pn);
			// "ph" and "me" are looked up with literal keys instead of the key fields.
			al.setPh(getOptString(joal, "ph"));
			al.setMe(getOptString(joal, "me"));
			als.add(al);
		}
		
		return als;
	}

	private static String getOptString(JSONObject jo,String key){

		String str = "";
		// A missing key returns "" without logging. A value that getString rejects is logged and
		// also gives "".
		if(!jo.has(key)){
			return str;
		}
		try {
			str = jo.getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;

	}

	private static int getOptInt(JSONObject jo,String key){
		int i = 0;
		// A missing key or a value getInt rejects gives 0, so 0 cannot be told apart from absent.
		if(jo.has(key)){
			try {
				i =jo.getInt(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return i;
	}
	private static JSONObject getOptJsonObject(JSONArray jo,int i){
		JSONObject joo = null;
		try {
			// An index out of range or a non-object element is logged and gives null.
			joo = jo.getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return joo;
	}
	private static JSONArray getOptJsonArray(JSONObject jo,String key){
		JSONArray jr = null;
		if(jo.has(key)){
			try {
				jr = jo.getJSONArray(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jr;
	}

	
	
	public static ArrayList<Platform> getPlatforms(String res) throws JSONException{
		JSONObject o = new JSONObject(res);
		JSONArray ja = getOptJsonArray(o, "p");
		ArrayList<Platform> ps = new ArrayList<Platform>();
		// Several JSON keys differ from the setters: sid goes to setId, na to setPlatformName, pr
		// to setS, dt to setChangedTime and aid to setAdi.
		for (int i = 0; i < ja.length(); i++) {
			Platform p = new Platform();
			JSONObject jo = getOptJsonObject(ja, i);
			String pid = getOptString(jo, "pid");
			String id =  getOptString(jo, "sid");
			String na =  getOptString(jo, "na");
			int s =  getOptInt(jo, "pr");
			int dt =  getOptInt(jo, "dt");
			String ir =  getOptString(jo, "ir");
			String aid =  getOptString(jo, "aid");
			
			p.setAdi(aid);
			p.setChangedTime(dt);
			p.setPid(pid);
			p.setId(id);
			p.setIr(ir);
			p.setPlatformName(na);
			p.setS(s);
			ps.add(p);
		}
		
		
		
		
		return ps;
	}
	
}
