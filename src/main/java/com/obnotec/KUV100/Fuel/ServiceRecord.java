/*
 * Plain mutable holder for one service history row: an int id plus the kilometres, date, service
 * type, cost and notes as strings, filled one field at a time through its setters.
 */
package com.obnotec.KUV100.Fuel;

/**
 * One row of the service history that DataBaseHelper.getPreviousServiceDetails reads.
 */
public class ServiceRecord {

	private int id;
	private String kms, date, typeofservice, cost, notes;

	public void setId(int id) {
		this.id = id;
	}

	public void setKms(String kms) {
		this.kms = kms;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTypeofservice(String typeofservice) {
		this.typeofservice = typeofservice;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}
}
