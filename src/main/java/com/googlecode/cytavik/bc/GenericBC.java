/*
 * Declares the business operations for one entity type. They save, insert, update and delete an
 * entity, load one by id, and list entities by criterias, by named query or by example. Each one
 * reports failure as BCException.
 */
package com.googlecode.cytavik.bc;

import com.googlecode.cytavik.exceptions.BCException;
import com.googlecode.cytavik.persistence.Criterias;
import com.googlecode.cytavik.persistence.Result;

import java.io.Serializable;

public interface GenericBC<E> {

	public void save(E entidade) throws BCException;

	public void insert(E entidade) throws BCException;

	public void update(E entidade) throws BCException;

	public void delete(E entidade) throws BCException;

	public Result<E> list(Criterias criterias) throws BCException;

	public Result<E> listByCriteria(Criterias criterias) throws BCException;

	public E load(Serializable id) throws BCException;

	public Result<E> listByExample(E entidade, Criterias criterias) throws BCException;
}
