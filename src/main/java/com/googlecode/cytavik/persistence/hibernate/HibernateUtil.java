/*
 * Builds the SessionFactory once, when the class is first used. A bad configuration then fails
 * class initialization, and every later call returns the same factory.
 */
package com.googlecode.cytavik.persistence.hibernate;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.AnnotationConfiguration;

/**
 * Holds the one SessionFactory, built from the caller's hibernate.cfg.xml; entities are mapped
 * with javax.persistence annotations.
 */
public class HibernateUtil {

	private static final SessionFactory sessionFactory = new AnnotationConfiguration().configure().buildSessionFactory();

	public static SessionFactory getSessionFactory() {
		return sessionFactory;
	}
}
