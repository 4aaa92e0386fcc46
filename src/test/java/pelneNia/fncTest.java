/*
 * Exercises single fnc helpers against real data: stripping path characters, naming the templates
 * catalog from kdl's ABOUT_PO, the GETNORMIZB lookup, creating the H2 settings database, and
 * copying default INFOBJECT_PRINT rows in an Oracle-mode H2 database. Each database test builds
 * its own files in its own temporary folder, so no test depends on another.
 */
package pelneNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static pelneNia.Samples.query;

import java.io.File;
import java.sql.Connection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class fncTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private fnc Tools = new fnc();

	@Test
	public void replaceNotAllowedPathCharacterStripsThemAndTrims() {
		// Slash, dot, dash, backslash, quote, apostrophe, asterisk, colon and angle brackets are
		// all removed and the outer blanks trimmed, leaving "abcd".
		assertEquals("abcd", Tools.ReplaceNotAllowedPathCharacter(" a/b.c-d\\\"'*:<> "));
	}

	@Test
	public void templatesCatalogsAreNamedWithTheProgramVersion() throws Exception {
		// Without a connection the name has no suffix; with the sample kdl it gets "215", an
		// emptied ABOUT_PO gives the bare name again, and a dropped ABOUT_PO gives "001".
		assertEquals("Templates", Tools.f_GetTemplatesCatalog());
		try (Connection kdl = Samples.connect(Samples.layOut(tmp.getRoot()), "kdl")) {
			assertEquals("Templates215", Tools.f_GetLocalTemplatesCatalog(kdl));
			kdl.createStatement().executeUpdate("Delete From ABOUT_PO");
			assertEquals("Templates", Tools.f_GetLocalTemplatesCatalog(kdl));
			kdl.createStatement().executeUpdate("Drop Table ABOUT_PO");
			assertEquals("Templates001", Tools.f_GetLocalTemplatesCatalog(kdl));
		}
	}

	@Test
	public void getNormIzbGivesTheUserValueOfTheRestrictionOrEmpty() throws Exception {
		try (Connection kdl = Samples.connect(Samples.layOut(tmp.getRoot()), "kdl")) {
			// The same code "1031" yields different values for "1" and "2"; code "1032" has no
			// value and yields an empty string, not null.
			assertEquals("да", Tools.GETNORMIZB(kdl, "1", "1031"));
			assertEquals("нет", Tools.GETNORMIZB(kdl, "2", "1031"));
			assertEquals("", Tools.GETNORMIZB(kdl, "1", "1032"));
		}
	}

	@Test
	public void settingsConnectionCreatesItsTablesOnce() throws Exception {
		// The initkdl/settings folders do not exist yet, so the first call must create them with
		// the database.
		String sPath = tmp.getRoot() + File.separator + "initkdl" + File.separator + "settings";
		try (Connection settings = Tools.GetH2SettingsConnection("sa", "", sPath)) {
			settings.createStatement().executeUpdate("Insert Into INITPARAMETERS (VRNVIB) values ('1')");
			settings.createStatement().executeUpdate("Insert Into INITCONFIG values ('1', 'x')");
		}
		// A second call on the same path must open the existing database without recreating its
		// tables; otherwise the one-row counts below would fail.
		try (Connection settings = Tools.GetH2SettingsConnection("sa", "", sPath)) {
			assertNotNull(settings);
			assertEquals("1", query(settings, "Select COUNT(*) From INITPARAMETERS"));
			assertEquals("1", query(settings, "Select COUNT(*) From INITCONFIG"));
		}
	}

	@Test
	public void fillDefaultInfobjectPrintCopiesTheDefaultRowsOnlyWhenTheViewHasNone() throws Exception {
		try (Connection ora = Samples.oracleWithInfobjectPrint("fill")) {
			ora.createStatement().executeUpdate("Insert Into INFOBJECT_PRINT (VRNVIB, SHIFROBJ, NUMFIL, NAMEPRINT_SDI) values "
					+ "(null, '148', '1', 'Фамилия'), (null, '148', '2', 'Имя'), (null, '189', '1', 'Фамилия')");
			// Rows with a null VRNVIB are the defaults. The second call still returns true but
			// copies nothing, so campaign 4404001 ends with 2 rows for 148, not 4, and none for
			// 189.
			assertTrue(Tools.FillDefaultInfobjectPrintByShifr(ora, "4404001", "148"));
			assertTrue(Tools.FillDefaultInfobjectPrintByShifr(ora, "4404001", "148"));
			assertEquals("2", query(ora, "Select COUNT(*) From INFOBJECT_PRINT Where VRNVIB = '4404001' and SHIFROBJ = '148'"));
			assertEquals("Имя", query(ora, "Select NAMEPRINT_SDI From INFOBJECT_PRINT Where VRNVIB = '4404001' and NUMFIL = '2'"));
			assertEquals("0", query(ora, "Select COUNT(*) From INFOBJECT_PRINT Where VRNVIB = '4404001' and SHIFROBJ = '189'"));
		}
	}
}
