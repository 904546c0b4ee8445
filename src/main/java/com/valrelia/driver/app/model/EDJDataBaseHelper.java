/*
 * Reads and writes AddressModel rows through ActiveAndroid queries, and is reached through a
 * lazily created shared instance.
 */
package com.valrelia.driver.app.model;

import com.activeandroid.query.Select;

import java.util.List;

public class EDJDataBaseHelper {

	private static EDJDataBaseHelper dataBaseHelper = null;

	public static EDJDataBaseHelper getInstance() {
		if (dataBaseHelper == null) {
			dataBaseHelper = new EDJDataBaseHelper();
		}
		return dataBaseHelper;
	}

	/**
	 * Returns at most the five most recently used addresses of the given type, newest first, or an
	 * empty list when none match.
	 */
	public List<AddressModel> getAddressModels(int type) {
		return new Select()
				.from(AddressModel.class)
				.where("Type = ?", type)
				.orderBy("LastUseTime DESC")
				.limit(5)
				.execute();
	}

	/**
	 * When a row with the same detail text exists, only its lastUseTime is set to now and
	 * addressNew is not saved; otherwise addressNew is inserted.
	 */
	public void saveAddress(AddressModel addressNew) {
		List<AddressModel> addressTemp = null;
		addressTemp = new Select().from(AddressModel.class)
				.where("AddressDetail = ?", addressNew.addressDetail).execute();

		if (addressTemp != null && addressTemp.size() > 0) {
			AddressModel tempModel = addressTemp.get(0);
			tempModel.lastUseTime = System.currentTimeMillis();
			tempModel.save();
		} else {
			addressNew.save();
		}
	}
}
