/*
 * Loads comma-separated string resources into lists and splits list entries into key/value maps,
 * reading resources through the application instance.
 */
package com.valrelia.driver.app.utils;

import com.valrelia.driver.app.EDJApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 从字符串资源获取相应的列表数据，如：银行列表，职业类型等
 *
 */
public class SelectListUtil {

	public static List<String> getBanksOrCareers(int resourceId) {
		List<String> banks = new ArrayList<String>();
		String str = getString(resourceId);
		// Each comma-separated piece becomes one entry, in order, with no trimming.
		String[] realBanks = str.split(",");
		for (int i = 0; i < realBanks.length; i++) {
			banks.add(realBanks[i]);
		}
		return banks;
	}
	
    public static HashMap<String, String> getCareerFiels(List<String> careers){
    	HashMap<String, String> item = new HashMap<String, String>();
    	for(int i = 0;i<careers.size();i++){
    		// Entries are split on the literal text "split"; each must contain it, and a later
    		// duplicate key overwrites an earlier one.
    		String[] str = careers.get(i).split("split");
    		item.put(str[0], str[1]);
    	}
    	return item;
    }	
	

	public static String getString(int resourceId) {
		return EDJApp.getInstance().getString(resourceId);
	}

}
