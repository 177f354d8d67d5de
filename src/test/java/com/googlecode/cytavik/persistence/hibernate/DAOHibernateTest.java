/*
 * Checks each business operation end to end against the Hibernate-backed DAOs. Every test starts
 * from empty tables, saves its own owners and pets through the BCs, and then asserts on rows,
 * totals and how failures reach the caller. The tables are emptied through the shared factory's
 * current session, inside a transaction that commits before the test body runs.
 */
package com.googlecode.cytavik.persistence.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.googlecode.cytavik.bc.simple.SimpleBC;
import com.googlecode.cytavik.entity.Entity;
import com.googlecode.cytavik.example.Owner;
import com.googlecode.cytavik.example.OwnerBC;
import com.googlecode.cytavik.example.Pet;
import com.googlecode.cytavik.example.PetBC;
import com.googlecode.cytavik.exceptions.BCException;
import com.googlecode.cytavik.exceptions.DAOException;
import com.googlecode.cytavik.persistence.Criterias;
import com.googlecode.cytavik.persistence.GenericDAO;
import com.googlecode.cytavik.persistence.Result;

import java.util.Arrays;

import javax.persistence.Id;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.junit.Before;
import org.junit.Test;

/**
 * The operations through SimpleBC over DAOHibernate subclasses, on the example's entities.
 */
public class DAOHibernateTest {

	/**
	 * JUnit makes a new instance for each test, so these BCs and owners are fresh every time, and
	 * the owners' ids are 0 until saved.
	 */
	private OwnerBC owners = new OwnerBC();

	private PetBC pets = new PetBC();

	private Owner ann = new Owner("Ann");

	private Owner bob = new Owner("Bob");

	@Before
	public void clear() {
		Session session = HibernateUtil.getSessionFactory().getCurrentSession();
		Transaction tx = session.beginTransaction();
		// Pets are deleted first because they reference owners. Deleting owners first would leave
		// pets pointing at rows that are gone.
		session.createQuery("delete from Pet").executeUpdate();
		session.createQuery("delete from Owner").executeUpdate();
		tx.commit();
	}

	/**
	 * Saves three pets, two of them Bob's and two whose names contain rex, which is the data the
	 * list tests count on.
	 */
	private void savePets() throws BCException {
		owners.save(ann);
		owners.save(bob);
		pets.save(new Pet("Rex", ann));
		pets.save(new Pet("Max", bob));
		pets.save(new Pet("Rexy", bob));
	}

	@Test
	public void saveInsertsNewAndUpdatesExisting() throws BCException {
		owners.save(ann);
		// The id is a primitive long, so 0 is what an unsaved owner holds.
		assertTrue(ann.getId() != 0);
		ann.setName("Anna");
		// The second save of the same object updates it, so one row remains and it carries the new
		// name.
		owners.save(ann);
		Result<Owner> r = owners.list(new Criterias());
		assertEquals(1, r.getResult().size());
		assertEquals("Anna", r.getResult().get(0).getName());
	}

	@Test
	public void deleteRemoves() throws BCException {
		owners.save(ann);
		owners.save(bob);
		owners.delete(ann);
		Result<Owner> r = owners.list(new Criterias());
		// Only Bob is left, so he comes first and the total is 1.
		assertEquals(bob.getId(), r.getResult().get(0).getId());
		assertEquals(Integer.valueOf(1), r.getTotal());
	}

	@Test
	public void loadReturnsReadableEntityOrNull() throws BCException {
		owners.save(ann);
		assertEquals("Ann", owners.load(ann.getId()).getName());
		// Ann is the only owner saved in this test, so no row has her id plus one and load gives
		// null.
		assertNull(owners.load(ann.getId() + 1));
	}

	@Test
	public void listGivesPageAndTotal() throws BCException {
		savePets();
		Criterias page = new Criterias();
		// With firstResult 1, one of the three pets is skipped. With maxResults 2, the page then
		// holds two pets, while the total still counts all three.
		page.setMaxResults(2);
		page.setFirstResult(1);
		Result<Pet> r = pets.list(page);
		assertEquals(2, r.getResult().size());
		assertEquals(Integer.valueOf(3), r.getTotal());
	}

	@Test
	public void listByCriteriaBindsCollection() throws BCException {
		savePets();
		Criterias byNames = new Criterias();
		byNames.setQuery("Pet.byNames");
		byNames.getParameters().put("names", Arrays.asList("Rex", "Rexy"));
		// Limits the page to one row, which is Rex by the query's name order, while the total
		// stays 2.
		byNames.setMaxResults(1);
		Result<Pet> r = pets.listByCriteria(byNames);
		assertEquals("[Rex (Ann)]", r.getResult().toString());
		assertEquals(Integer.valueOf(2), r.getTotal());
	}

	@Test
	public void listByExampleMatchesCaseInsensitiveSubstring() throws BCException {
		savePets();
		// REX in upper case matches both Rex and Rexy, and the null owner does not narrow the
		// match.
		Result<Pet> r = pets.listByExample(new Pet("REX", null), new Criterias());
		assertEquals(2, r.getResult().size());
		assertEquals(Integer.valueOf(2), r.getTotal());
		// Owner has setBudget, which is no getter.
		assertEquals("[Ann]", owners.listByExample(new Owner("AN"), new Criterias()).getResult().toString());
	}

	@Test
	public void listByExampleCountsNestedExamples() throws BCException {
		savePets();
		// Only the nested owner name is set, and bob matches Bob regardless of case, so the result
		// is both of Bob's pets.
		Result<Pet> r = pets.listByExample(new Pet(null, new Owner("bob")), new Criterias());
		assertEquals(2, r.getResult().size());
		assertEquals(Integer.valueOf(2), r.getTotal());
	}

	@Test
	public void failedUpdateRollsBack() throws BCException {
		// Ann is saved and then deleted, so updating her fails. The HibernateException is expected
		// to escape unwrapped, and afterward load must still find no row.
		owners.save(ann);
		owners.delete(ann);
		try {
			owners.update(ann);
			fail();
		} catch (HibernateException e) {
		}
		assertNull(owners.load(ann.getId()));
	}

	static class NoGetter implements Entity {
		@Id
		Long id;
	}

	@Test
	public void daoFailureReachesCallerAsBCException() {
		SimpleBC<NoGetter> bc = new SimpleBC<NoGetter>() {
			public GenericDAO<NoGetter> getDao() {
				// The braces make an anonymous subclass, the same form in which OwnerDAO and
				// PetDAO extend DAOHibernate.
				return new DAOHibernate<NoGetter>() {
				};
			}
		};
		try {
			bc.save(new NoGetter());
			fail();
		} catch (BCException e) {
			// The failure reaches the caller as a BCException, and its cause is the DAOException
			// from the DAO.
			assertTrue(e.getCause() instanceof DAOException);
		}
	}
}
