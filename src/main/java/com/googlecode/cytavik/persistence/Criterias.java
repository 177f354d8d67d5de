/*
 * Carries a list call's inputs from the caller to the DAO. The caller sets the query and the page.
 * The parameter map has no setter, so the caller fills it in place through getParameters.
 */
package com.googlecode.cytavik.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * What a caller fills for a list call: the query (a named query's name for listByCriteria, a query
 * string for JPAGenericDAO.list), its parameters, and the page. A maxResults of 0 means no limit,
 * a firstResult of 0 the first row.
 */
public class Criterias {

	private String query;

	private Integer maxResults = 0;

	private Integer firstResult = 0;

	/**
	 * Never null, so a caller can put into it right after construction. Keys are the query's named
	 * parameters, such as names for Pet.byNames.
	 */
	private Map<String, Object> parameters = new HashMap<String, Object>();

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public Integer getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(Integer maxResults) {
		this.maxResults = maxResults;
	}

	public Integer getFirstResult() {
		return firstResult;
	}

	public void setFirstResult(Integer firstResult) {
		this.firstResult = firstResult;
	}

	public Map<String, Object> getParameters() {
		return parameters;
	}
}
