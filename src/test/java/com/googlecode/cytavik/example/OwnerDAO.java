/*
 * Hibernate DAO for Owner, with all of its behaviour taken from DAOHibernate.
 */
package com.googlecode.cytavik.example;

import com.googlecode.cytavik.persistence.hibernate.DAOHibernate;

public class OwnerDAO extends DAOHibernate<Owner> {
}
