/*
 * Exercises the JPA DAOs directly, with one EntityManager shared by both DAOs and by the test.
 * Each test starts with Ann, Bob and three pets committed and the context cleared. The test itself
 * begins and commits a transaction around every write.
 */
package com.googlecode.cytavik.persistence.jpa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.googlecode.cytavik.example.Owner;
import com.googlecode.cytavik.example.Pet;
import com.googlecode.cytavik.exceptions.DAOException;
import com.googlecode.cytavik.persistence.Criterias;
import com.googlecode.cytavik.persistence.Result;

import java.util.Arrays;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The operations through JPAGenericDAO subclasses, on the persistence unit of META-INF/persistence.xml;
 * the test runs the transactions, as a caller does.
 */
public class JPAGenericDAOTest {

	/**
	 * Static, so the factory is built once for the whole class, and each test instance opens its
	 * own EntityManager from it.
	 */
	private static final EntityManagerFactory emf = Persistence.createEntityManagerFactory("petshop");

	private EntityManager em = emf.createEntityManager();

	private JPAGenericDAO<Owner> owners = new JPAGenericDAO<Owner>() {
	};

	private JPAGenericDAO<Pet> pets = new JPAGenericDAO<Pet>() {
	};

	private Owner ann = new Owner("Ann");

	private Owner bob = new Owner("Bob");

	/**
	 * Kept as a field so tests can look Max up by the id that persist fills in.
	 */
	private Pet max = new Pet("Max", bob);

	@Before
	public void setUp() {
		// Both DAOs must receive the EntityManager before any call, and it is the same one the
		// test commits through.
		owners.setEntityManager(em);
		pets.setEntityManager(em);
		em.getTransaction().begin();
		em.createQuery("delete from Pet").executeUpdate();
		em.createQuery("delete from Owner").executeUpdate();
		em.persist(ann);
		em.persist(bob);
		em.persist(new Pet("Rex", ann));
		em.persist(max);
		em.persist(new Pet("Rexy", bob));
		em.getTransaction().commit();
		// Clearing detaches ann, bob and max, which keep their ids, so later reads go back to the
		// database.
		em.clear();
	}

	@After
	public void tearDown() {
		em.close();
	}

	@Test
	public void saveInsertsNewAndMergesExisting() throws DAOException {
		Owner cid = new Owner("Cid");
		ann.setName("Anna");
		em.getTransaction().begin();
		// cid is new and ann is detached with an id, so save must insert the one and merge the
		// other. cid's id is read afterward, so save has to fill it in place.
		owners.save(cid);
		owners.save(ann);
		em.getTransaction().commit();
		// Cleared again so that find reads the committed rows and not cached objects.
		em.clear();
		assertEquals("Cid", em.find(Owner.class, cid.getId()).getName());
		assertEquals("Anna", em.find(Owner.class, ann.getId()).getName());
	}

	@Test
	public void deleteRemovesManagedEntity() throws DAOException {
		em.getTransaction().begin();
		// delete is handed an entity managed by the same EntityManager, found inside the open
		// transaction.
		pets.delete(em.find(Pet.class, max.getId()));
		em.getTransaction().commit();
		assertNull(em.find(Pet.class, max.getId()));
	}

	@Test
	public void loadFindsByIdOrNull() throws DAOException {
		assertEquals("Bob", owners.load(bob.getId()).getName());
		// No row has the id -1, so load gives null.
		assertNull(owners.load(-1L));
	}

	@Test
	public void listRunsQueryWithPage() throws DAOException {
		Criterias page = new Criterias();
		// list takes a query string here, not a named query's name. Ordered by name, the rows are
		// Max, Rex and Rexy, so firstResult 1 with maxResults 1 gives Rex, while the total stays
		// 3.
		page.setQuery("select p from Pet p order by p.name");
		page.setMaxResults(1);
		page.setFirstResult(1);
		Result<Pet> r = pets.list(page);
		assertEquals("[Rex (Ann)]", r.getResult().toString());
		assertEquals(Integer.valueOf(3), r.getTotal());
	}

	@Test
	public void listByCriteriaBindsCollection() throws DAOException {
		Criterias byNames = new Criterias();
		byNames.setQuery("Pet.byNames");
		byNames.getParameters().put("names", Arrays.asList("Max", "Rexy"));
		// Max and Rexy match, and the page of one holds Max, first by name, while the total is 2.
		byNames.setMaxResults(1);
		Result<Pet> r = pets.listByCriteria(byNames);
		assertEquals("[Max (Bob)]", r.getResult().toString());
		assertEquals(Integer.valueOf(2), r.getTotal());
	}

	@Test
	public void listByExampleMatchesCaseInsensitiveSubstring() throws DAOException {
		// rex in lower case matches Rex and Rexy, just as the upper-case REX does through
		// Hibernate.
		Result<Pet> r = pets.listByExample(new Pet("rex", null), new Criterias());
		assertEquals(2, r.getResult().size());
		assertEquals(Integer.valueOf(2), r.getTotal());
	}
}
