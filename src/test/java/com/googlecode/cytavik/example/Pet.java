/*
 * Maps a pet with a generated id, a name and a many-to-one owner. It also declares Pet.byNames,
 * the named query that list-by-criteria calls run.
 */
package com.googlecode.cytavik.example;

import com.googlecode.cytavik.entity.Entity;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;

/**
 * Example entity with an owner, which listByExample of DAOHibernate matches as a nested example.
 */
@javax.persistence.Entity
@NamedQuery(name = "Pet.byNames", query = "select p from Pet p where p.name in (:names) order by p.name")
public class Pet implements Entity {

	/**
	 * A Long rather than a long, so an unsaved pet has a null id instead of 0.
	 */
	@Id
	@GeneratedValue
	private Long id;

	private String name;

	/**
	 * No cascade is declared, so callers save the owner before the pet, as Main and the tests do.
	 */
	@ManyToOne
	private Owner owner;

	public Pet() {
	}

	public Pet(String name, Owner owner) {
		this.name = name;
		this.owner = owner;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Owner getOwner() {
		return owner;
	}

	/**
	 * Prints as, for example, Rex (Ann), the form the tests compare strings against.
	 */
	public String toString() {
		return name + " (" + owner + ")";
	}
}
