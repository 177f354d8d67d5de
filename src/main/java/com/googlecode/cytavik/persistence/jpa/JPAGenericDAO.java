package com.googlecode.cytavik.persistence.jpa;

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
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Query;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.MatchMode;

public class JPAGenericDAO<E> implements GenericDAO<E> {

    
    /**
     * Resolves the entity class from the subclass's type argument, so this only works when a
     * subclass binds E concretely (class FooDAO extends JPAGenericDAO<Foo>). Instantiating this
     * class directly throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected Class<Entity> clazz = 
    		(Class<Entity>) ((ParameterizedType)this.getClass()
    				.getGenericSuperclass()).getActualTypeArguments()[0];
    
    
    private EntityManager em;

	/**
	 * The caller (or a container) hands in the EntityManager, and runs its own transactions on it
	 * around save, insert, update and delete.
	 */
	public void setEntityManager(EntityManager em) {
		this.em = em;
	}
    
    
	
	
	
	/** 
	 * @see GenericDAO#delete(Object)
	 */
	@Override
	public void delete(E entidade) throws DAOException {
		
        em.remove(entidade);
		
	}

	
	/** 
	 * @see GenericDAO#insert(Object)
	 */
	@Override
	public void insert(E entidade) throws DAOException {
		em.persist(entidade);
	}


	/** 
	 * @see GenericDAO#list(Criterias)
	 */
	@Override
	public Result<E> list(Criterias criterias) throws DAOException {
		Query query = em.createQuery(criterias.getQuery());
		
		//cria o resultado de acordo com o critérios
		if (criterias.getMaxResults().intValue() > 0){
			query.setMaxResults(criterias.getMaxResults());
		}
		// Values at or below zero start from the first row.
		if (criterias.getFirstResult() > 0){
			query.setFirstResult(criterias.getFirstResult());
		} else {
			query.setFirstResult(0);
		}
		// executa o resultado e retorna o mesmo
		
		
		return getResult(query);
		
	}


	/** 
	 * @see GenericDAO#listByCriteria(Criterias)
	 */
	@Override
	public Result<E> listByCriteria(Criterias criterias) throws DAOException {
		Query query = em.createNamedQuery(criterias.getQuery());

		if (criterias.getMaxResults().intValue() > 0)
			query.setMaxResults(criterias.getMaxResults());

		if (criterias.getFirstResult() > 0)
			query.setFirstResult(criterias.getFirstResult());

		// A Collection binds as a value list, e.g. for IN (:names).
		for (String key : criterias.getParameters().keySet()) {
			query.setParameter(key, criterias.getParameters().get(key));
		}

		return getResult(query);
	}


	// Runs the query for its page, then again without the page: the total counts every row it matches.
	private Result<E> getResult(Query query) {
		@SuppressWarnings("unchecked")
		List<E> r = query.getResultList();
		Result<E> result = new Result<E>();
		result.setResult(r);
		query.setFirstResult(0);
		query.setMaxResults(Integer.MAX_VALUE);
		result.setTotal(query.getResultList().size());
		return result;
	}


	/** 
	 * @see GenericDAO#listByExample(Object, Criterias)
	 */
	@Override
	public Result<E> listByExample(E entidade, Criterias criterias)
			throws DAOException {
		// JPA 1.0 has no query by example: Hibernate's, on the provider's session. Strings match as
		// case-insensitive substrings and null properties are ignored; criterias is not applied.
		Criteria c = ((Session) em.getDelegate()).createCriteria(entidade.getClass());
		c.add(Example.create(entidade).enableLike(MatchMode.ANYWHERE).ignoreCase());

		@SuppressWarnings("unchecked")
		List<E> r = c.list();
		Result<E> result = new Result<E>();
		result.setResult(r);
		result.setTotal(r.size());
		return result;
	}


	/** 
	 * @see GenericDAO#load(Serializable)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public E load(Serializable id) throws DAOException {
		return (E) em.find(clazz, id);
	}


	/** 
	 * @see GenericDAO#save(Object)
	 */
	@Override
	public void save(E entity) throws DAOException {
		// A null id, a primitive number id still at 0, or no @Id field found, means a new entity,
		// which is persisted. Any other id is merged.
		Object id = getEntityID(entity);
		if (id == null || (id instanceof Number && ((Number) id).longValue() == 0))
			insert(entity);
		else
			update(entity);
	}
	
	
	// lê o valor do campo anotado com @Id através do seu getter
    private Object getEntityID(E e) throws DAOException {
    	// Only fields declared on the runtime class itself are scanned, so an @Id inherited from a
    	// superclass is not found.
    	for (Field field : e.getClass().getDeclaredFields()) {
    		if (field.isAnnotationPresent(Id.class)) {
    			try {
					// Getter name comes from the field name, e.g. "id" gives "getId". An "is"
					// getter is not matched.
					Method method = e.getClass().getMethod("get" + (""+ field.getName().charAt(0)).toUpperCase() + field.getName().substring(1), null);
					return method.invoke(e, null);
				} catch (SecurityException e1) {
					throw new DAOException(e1);
				} catch (NoSuchMethodException e1) {
					throw new DAOException(e1);
				} catch (IllegalArgumentException e1) {
					throw new DAOException(e1);
				} catch (IllegalAccessException e1) {
					throw new DAOException(e1);
				} catch (InvocationTargetException e1) {
					throw new DAOException(e1);
				}
				
				
    		}
    	}
        return null;
    }

	/** 
	 * @see GenericDAO#update(Object)
	 */
	@Override
	public void update(E entidade) throws DAOException {
		// The passed instance stays detached.
		em.merge(entidade);
	}

	

}
