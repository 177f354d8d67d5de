/*
 * Binds SimpleBC to Pet, returning a fresh PetDAO on each getDao call.
 */
package com.googlecode.cytavik.example;

import com.googlecode.cytavik.bc.simple.SimpleBC;
import com.googlecode.cytavik.persistence.GenericDAO;

public class PetBC extends SimpleBC<Pet> {

	public GenericDAO<Pet> getDao() {
		return new PetDAO();
	}
}
