/*
 * Runs once through both BCs and prints each outcome, so the example's entities and queries can be
 * checked by eye.
 */
package com.googlecode.cytavik.example;

import com.googlecode.cytavik.exceptions.BCException;
import com.googlecode.cytavik.persistence.Criterias;
import com.googlecode.cytavik.persistence.Result;

import java.util.Arrays;

/**
 * The caller's part, through the BCs: save, update, list a page, list by a named query, list by
 * example, load by id and delete, on the in-memory database of hibernate.cfg.xml.
 */
public class Main {

	public static void main(String[] args) throws BCException {
		OwnerBC owners = new OwnerBC();
		PetBC pets = new PetBC();

		Owner ann = new Owner("Ann");
		Owner bob = new Owner("Bob");
		owners.save(ann);
		owners.save(bob);
		Pet rex = new Pet("Rex", ann);
		Pet max = new Pet("Max", bob);
		pets.save(rex);
		pets.save(max);
		pets.save(new Pet("Rexy", bob));
		// The ids are read after save, because save fills the generated id into these same
		// objects.
		System.out.println("saved: " + ann.getId() + " " + ann + ", " + bob.getId() + " " + bob + ", " + rex.getId() + " " + rex + ", " + max.getId() + " " + max);

		rex.setName("Rex II");
		// rex already has an id, so this second save updates the row rather than inserting one.
		pets.save(rex);
		System.out.println("updated: " + rex.getId() + " " + pets.load(rex.getId()));

		Criterias page = new Criterias();
		page.setMaxResults(2);
		// No query is set and firstResult stays 0, so this gives two of the three pets and a total
		// of 3.
		print("list, first page of 2", pets.list(page));

		Criterias byNames = new Criterias();
		byNames.setQuery("Pet.byNames");
		byNames.getParameters().put("names", Arrays.asList("Max", "Rexy"));
		// The list is bound to the query's in parameter, and the named query sorts by name.
		print("named query Pet.byNames [Max, Rexy]", pets.listByCriteria(byNames));

		// The null pet name does not narrow the match, and bob matches Bob regardless of case, so
		// both of Bob's pets come back.
		print("by example, owner named \"bob\"", pets.listByExample(new Pet(null, new Owner("bob")), new Criterias()));

		System.out.println("load " + max.getId() + ": " + pets.load(max.getId()));

		// After this, only Rex II and Rexy remain, with a total of 2.
		pets.delete(max);
		print("after delete of Max", pets.list(new Criterias()));
	}

	private static void print(String title, Result<?> r) {
		System.out.println(title + ": " + r.getResult() + ", total " + r.getTotal());
	}
}
