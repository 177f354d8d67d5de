/*
 * Binds SimpleBC's generic business calls to Owner, returning a fresh OwnerDAO whenever getDao is
 * called.
 */
package com.googlecode.cytavik.example;

import com.googlecode.cytavik.bc.simple.SimpleBC;
import com.googlecode.cytavik.persistence.GenericDAO;

public class OwnerBC extends SimpleBC<Owner> {

	public GenericDAO<Owner> getDao() {
		return new OwnerDAO();
	}
}
