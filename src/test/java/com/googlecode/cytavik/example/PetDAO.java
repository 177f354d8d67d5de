/*
 * Hibernate DAO for Pet, with all of its behaviour taken from DAOHibernate.
 */
package com.googlecode.cytavik.example;

import com.googlecode.cytavik.persistence.hibernate.DAOHibernate;

public class PetDAO extends DAOHibernate<Pet> {
}
