/*
 * Implements every business operation by handing it straight to the DAO that a subclass supplies,
 * adding no rules of its own. Each method catches the DAO's DAOException and rethrows it wrapped
 * in a BCException, so callers see one failure type with the DAO error as its cause.
 */
package com.googlecode.cytavik.bc.simple;

import com.googlecode.cytavik.bc.GenericBC;
import com.googlecode.cytavik.entity.Entity;
import com.googlecode.cytavik.exceptions.BCException;
import com.googlecode.cytavik.exceptions.DAOException;
import com.googlecode.cytavik.persistence.Criterias;
import com.googlecode.cytavik.persistence.GenericDAO;
import com.googlecode.cytavik.persistence.Result;

import java.io.Serializable;

public abstract class SimpleBC<E extends Entity> implements GenericBC<E> {

	/**
	 * Called afresh by every operation; a null return makes each operation fail with
	 * NullPointerException rather than BCException.
	 */
	public abstract GenericDAO<E> getDao();

	public void delete(E entidade) throws BCException {
		try {
			getDao().delete(entidade);
		} catch (DAOException e) {
			throw new BCException(e);
		}
	}

	public void insert(E entidade) throws BCException {
		try {
			getDao().insert(entidade);
		} catch (DAOException e) {
			throw new BCException(e);
		}
	}

	public Result<E> list(Criterias criterias) throws BCException {
		try {
			return getDao().list(criterias);
		} catch (DAOException e) {
			throw new BCException(e);
		}
	}

	public Result<E> listByCriteria(Criterias criterias) throws BCException {
		try {
			return getDao().listByCriteria(criterias);
		} catch (DAOException e) {
			throw new BCException(e);
		}
	}

	public Result<E> listByExample(E entidade, Criterias criterias) throws BCException {
		try {
			return getDao().listByExample(entidade, criterias);
		} catch (DAOException e) {
			throw new BCException(e);
		}
	}

	public E load(Serializable id) throws BCException {
		try {
			return getDao().load(id);
		} catch (DAOException e) {
			throw new BCException(e);
		}
	}

	/**
	 * Whether this inserts or updates is decided by the DAO's save; this class does not inspect
	 * the entity.
	 */
	public void save(E entidade) throws BCException {
		try {
			getDao().save(entidade);
		} catch (DAOException e) {
			throw new BCException(e);
		}
	}

	public void update(E entidade) throws BCException {
		try {
			getDao().update(entidade);
		} catch (DAOException e) {
			throw new BCException(e);
		}
	}
}
