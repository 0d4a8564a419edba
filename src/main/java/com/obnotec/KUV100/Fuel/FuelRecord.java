package com.obnotec.KUV100.Fuel;

/**
 * One fuel log reading: date (yyyyMMdd), price per litre, odometer km, quantity, row id and the
 * per-fill efficiency shown on the efficiency screen.
 */
public class FuelRecord {

	private int id;
	private String date, price, km, qty, fuelEff;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getKm() {
		return km;
	}

	public void setKm(String km) {
		this.km = km;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getFuelEff() {
		return fuelEff;
	}

	public void setFuelEff(String fuelEff) {
		this.fuelEff = fuelEff;
	}
}
