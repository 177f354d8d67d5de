/*
 * Persistence operations for one entity type, one for each GenericBC operation but failing with
 * DAOException; the listing methods return a Result holding a page and a total.
 */
package com.googlecode.cytavik.persistence;

import com.googlecode.cytavik.exceptions.DAOException;

import java.io.Serializable;

public interface GenericDAO<E> {

	public void save(E entidade) throws DAOException;

	public void insert(E entidade) throws DAOException;

	public void update(E entidade) throws DAOException;

	public void delete(E entidade) throws DAOException;

	public Result<E> list(Criterias criterias) throws DAOException;

	public Result<E> listByCriteria(Criterias criterias) throws DAOException;

	public Result<E> listByExample(E entidade, Criterias criterias) throws DAOException;

	public E load(Serializable id) throws DAOException;
}
