/*
 * Persists and queries one entity type through Hibernate, using the session bound to the current
 * context by HibernateUtil. The constructor resolves the entity class from the subclass's generic
 * superclass into clazz, which list and load depend on; listByExample uses the runtime class of
 * the example instead. Listing methods fill a Result with one page of rows plus a total, each from
 * its own query inside the same transaction. save reads the @Id field through its getter by
 * reflection to choose insert or update, and listByExample walks the entity's getters to add
 * examples for associated entities.
 */
package com.googlecode.cytavik.persistence.hibernate;

import com.googlecode.cytavik.entity.Entity;
import com.googlecode.cytavik.exceptions.DAOException;
import com.googlecode.cytavik.persistence.Criterias;
import com.googlecode.cytavik.persistence.GenericDAO;
import com.googlecode.cytavik.persistence.Result;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import javax.persistence.Id;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;

/**
 * Hibernate DAO for one entity type; every method begins and commits its own transaction on the
 * current session, and rolls it back on a failure, which also closes that session.
 */
public class DAOHibernate<E extends Entity> implements GenericDAO<E> {

	/**
	 * Entity class used by list and load; it stays null if getEntityClass cannot resolve it.
	 */
	protected Class<E> clazz;

	public DAOHibernate() {
		getEntityClass();
	}

	public void getEntityClass() {
		try {
			if (clazz == null) {
				// For class PersonDAO extends DAOHibernate<Person>, this is the parameterized
				// DAOHibernate<Person>, and clazz becomes Person.class.
				Type thisType = getClass().getGenericSuperclass();
				Type type;
				if (thisType instanceof ParameterizedType) {

					type = ((ParameterizedType) thisType).getActualTypeArguments()[0];
				} else {
					if (thisType instanceof Class<?>) {

						// A non-generic subclass of such a subclass: the type argument is read one
						// level further up.
						type = ((ParameterizedType) ((Class<?>) thisType).getGenericSuperclass()).getActualTypeArguments()[0];
					} else {
						throw new IllegalArgumentException("Problem handling type construction for " + getClass());
					}
				}
				if (type instanceof Class<?>) {
					clazz = (Class<E>) type;
				} else if (type instanceof ParameterizedType) {
					// A parameterized argument yields its raw class; a type variable matches
					// neither branch and leaves clazz null.
					clazz = (Class<E>) ((ParameterizedType) type).getRawType();
				}
			}
		} catch (Exception e) {
		}
	}

	public void delete(E entidade) throws DAOException {

		// getCurrentSession returns the session bound to the current context, so calls made in one
		// context share that session.
		Session session = HibernateUtil.getSessionFactory().getCurrentSession();

		Transaction tx = session.beginTransaction();

		try {
			session.delete(entidade);

			session.flush();

			tx.commit();
		} catch (Exception e) {
			tx.rollback();
			throw e;
		}
	}

	public void insert(E entidade) throws DAOException {

		Session session = HibernateUtil.getSessionFactory().getCurrentSession();
		try {
			// Unlike the other methods, the transaction begins inside the try, so a failure to
			// begin is also wrapped as DAOException.
			Transaction tx = session.beginTransaction();

			session.save(entidade);

			tx.commit();

		} catch (Exception ex) {
			// Rolls back only an active transaction, then wraps the original exception as the
			// DAOException's cause.
			if (session.getTransaction().isActive())
				session.getTransaction().rollback();
			throw new DAOException(ex);
		}
	}

	public Result<E> list(Criterias criterias) throws DAOException {
		Result<E> resultado = new Result<E>();

		Session session = HibernateUtil.getSessionFactory().getCurrentSession();

		Transaction tx = session.beginTransaction();

		try {
			// No restriction is added, so every row of the entity class is a candidate.
			Criteria criteria = session.createCriteria(clazz);

			// Collapses repeated root entities among the returned rows into one each.
			criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

			// A maxResults of 0 or less means no page limit; 20 returns at most 20 rows.
			if (criterias.getMaxResults() > 0) {
				criteria.setMaxResults(criterias.getMaxResults());
			}

			// A firstResult of 0 or less starts at the first row; firstResult 40 with maxResults
			// 20 returns rows 41 to 60.
			if (criterias.getFirstResult() > 0) {
				criteria.setFirstResult(criterias.getFirstResult());
			} else {
				criteria.setFirstResult(0);
			}

			resultado.setResult(criteria.list());

			// A fresh Criteria without the page limits, so the total counts every row of the
			// class, for example 135 while the page holds 20.
			criteria = session.createCriteria(clazz);

			criteria.setProjection(Projections.rowCount());

			// uniqueResult runs the count query; a null answer is recorded as a total of 0.
			if (criteria.uniqueResult() != null) {
				resultado.setTotal((Integer) criteria.uniqueResult());
			} else {
				resultado.setTotal(0);
			}

			tx.commit();

			return resultado;
		} catch (Exception e) {
			tx.rollback();
			throw e;
		}
	}

	public Result<E> listByCriteria(Criterias criterias) throws DAOException {

		Session session = HibernateUtil.getSessionFactory().getCurrentSession();

		Transaction tx = session.beginTransaction();

		try {
			// Looks up the named query whose name criterias holds.
			Query query = session.getNamedQuery(criterias.getQuery());

			query.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

			if (criterias.getMaxResults() > 0)
				query.setMaxResults(criterias.getMaxResults());

			// Unlike list, a firstResult of 0 or less leaves the query's start unchanged.
			if (criterias.getFirstResult() > 0)
				query.setFirstResult(criterias.getFirstResult());

			Object param;

			// Binds each map entry as a named parameter, so each key must name a parameter of the
			// query.
			for (String key : criterias.getParameters().keySet()) {

				param = criterias.getParameters().get(key);

				// A Collection value is bound as a list, as for an IN (:ids) clause; any other
				// value, null included, is bound as a single value.
				if (Collection.class.isInstance(param)) {

					query.setParameterList(key, (Collection) param);

				} else {

					query.setParameter(key, param);

				}
			}

			Result<E> resultado = new Result<E>();

			resultado.setResult(query.list());

			// Counts the rows the named query matches: the query runs again without the page.
			query.setFirstResult(0);

			query.setMaxResults(Integer.MAX_VALUE);

			// The total is the size of the whole result list, for example 135 even when the page
			// returned 20.
			resultado.setTotal(query.list().size());

			tx.commit();

			return resultado;
		} catch (Exception e) {
			tx.rollback();
			throw e;
		}
	}

	public Result<E> listByExample(E entidade, Criterias criterias) throws DAOException {

		Session session = HibernateUtil.getSessionFactory().getCurrentSession();

		Transaction tx = session.beginTransaction();

		try {
			// Uses the example's runtime class, not clazz.
			Criteria criteria = session.createCriteria(entidade.getClass());

			// Matches the example's non-null properties, with strings compared as case-insensitive
			// substrings: name "ann" matches "Joanna".
			Example ex = Example.create(entidade).enableLike(MatchMode.ANYWHERE).ignoreCase();

			criteria.add(ex);

			// Example does not look at associations, so a nested criteria per associated entity
			// makes their properties filter too.
			gerarExemplosAninhados(criteria, entidade);

			List<E> c = criteria.list();

			Result<E> resultado = new Result<E>();

			resultado.setResult(c);

			// Counts with the same examples, the nested ones too.
			criteria = session.createCriteria(entidade.getClass());

			criteria.add(ex);

			gerarExemplosAninhados(criteria, entidade);

			criteria.setProjection(Projections.rowCount());

			// uniqueResult runs the count; a null answer is recorded as 0.
			if (criteria.uniqueResult() != null) {
				resultado.setTotal((Integer) criteria.uniqueResult());
			} else {
				resultado.setTotal(0);
			}

			tx.commit();

			return resultado;
		} catch (Exception e) {
			tx.rollback();
			throw e;
		}
	}

	public E load(Serializable id) throws DAOException {
		Session session = HibernateUtil.getSessionFactory().getCurrentSession();

		Transaction tx = session.beginTransaction();

		try {
			// Returns the entity itself, readable after the commit, or null for a missing id.
			E entidade = (E) session.get(clazz, id);

			tx.commit();

			return entidade;
		} catch (Exception e) {
			tx.rollback();
			throw e;
		}
	}

	private Object getEntityID(E e) throws DAOException {

		for (Field field : e.getClass().getDeclaredFields()) {

			if (field.isAnnotationPresent(Id.class)) {

				try {
					// The getter name is "get" plus the field name with its first letter
					// capitalized; a missing public getter raises NoSuchMethodException, wrapped
					// as DAOException.
					Method method = e.getClass().getMethod("get" + String.valueOf(field.getName().charAt(0)).toUpperCase() + field.getName().substring(1), null);
					return method.invoke(e, null);
				} catch (final SecurityException ex) {
					throw new DAOException(ex);
				} catch (final NoSuchMethodException ex) {
					throw new DAOException(ex);
				} catch (final IllegalArgumentException ex) {
					throw new DAOException(ex);
				} catch (final IllegalAccessException ex) {
					throw new DAOException(ex);
				} catch (InvocationTargetException ex) {
					throw new DAOException(ex);
				}
			}
		}
		return null;
	}

	public void save(E entidade) throws DAOException {

		// An @Id field inherited from a superclass is not found, so the id is null and save
		// inserts.
		Object objectID = getEntityID(entidade);

		// A null id, or a primitive number id still at 0, means a new entity.
		if (objectID == null || (objectID instanceof Number && ((Number) objectID).longValue() == 0)) {
			insert(entidade);
		} else {
			update(entidade);
		}
	}

	public void update(E entidade) throws DAOException {

		Session session = HibernateUtil.getSessionFactory().getCurrentSession();

		Transaction tx = session.beginTransaction();

		try {
			// Objecto detached
			try {
				// update reattaches a detached entity; if it throws, for instance because another
				// instance with the same id is already in the session, merge copies the state onto
				// the managed instance instead.
				session.update(entidade);
			} catch (Exception e) {
				session.merge(entidade);
			}

			session.flush();

			tx.commit();
		} catch (Exception e) {
			tx.rollback();
			throw e;
		}
	}

	private void gerarExemplosAninhados(Criteria criteria, E entidade) throws DAOException {
		String m;
		Example ex;

		// getMethods includes inherited public methods, so associations exposed by a superclass's
		// getter are covered too.
		for (Method method : entidade.getClass().getMethods()) {

			// Each public getter without arguments, getClass included, is invoked.
			if (method.getName().startsWith("get") && method.getParameterTypes().length == 0) {

				try {

					Object valor = method.invoke(entidade, null);

					// Only Entity values get a nested example; null, collections and simple values
					// are skipped.
					if (valor instanceof Entity) {

						ex = Example.create(valor).enableLike(MatchMode.ANYWHERE).ignoreCase();

						// Derives the association path from the getter name, so getAddress gives
						// address, which must be the mapped association name.
						m = method.getName().substring(3);

						m = m.substring(0, 1).toLowerCase() + m.substring(1);

						// Each call creates a join on that association and filters it by the
						// nested example.
						criteria.createCriteria(m).add(ex);
					}
				} catch (IllegalArgumentException e) {
					throw new DAOException(e);
				} catch (IllegalAccessException e) {
					throw new DAOException(e);

				} catch (InvocationTargetException e) {
					throw new DAOException(e);
				}
			}
		}
	}
}
