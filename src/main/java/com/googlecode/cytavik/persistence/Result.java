/*
 * Pairs one page of rows with the count of every match, so a caller can page through a list call.
 */
package com.googlecode.cytavik.persistence;

import java.util.List;

/**
 * The rows of a list call and the total of rows it matches, without the page.
 */
public class Result<E> {

	private List<E> result;

	/**
	 * An Integer, so it stays null until a DAO sets it.
	 */
	private Integer total;

	public List<E> getResult() {
		return result;
	}

	public void setResult(List<E> result) {
		this.result = result;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}
}
