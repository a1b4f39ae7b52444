/*
 * Checks that the table-of-contents builder turns a flat list, where each entry names its parent
 * by id, into a numbered tree.
 */
package app.toc;

import static org.junit.Assert.assertEquals;

import com.rentalio.database.datamodel.TableOfContentVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TocBuilderTest {

	/**
	 * Builds one entry; a parent id of 0 marks a top-level entry.
	 */
	private static TableOfContentVO entry(int id, int parent, String title) {
		TableOfContentVO vo = new TableOfContentVO();
		vo.setTocId(id);
		vo.setParentId(parent);
		vo.setTitle(title);
		return vo;
	}

	/** Top entries are numbered 1, 2 …; children take their parent's number and their own (2.1, 2.1.1); order kept. */
	@Test
	public void numbersTheTreeByParent() {
		ArrayList<TableOfContentVO> flat = new ArrayList<TableOfContentVO>();
		// This entry names parent 2, which appears only later in the list.
		flat.add(entry(5, 2, "Section 2.2"));
		flat.add(entry(1, 0, "Chapter 1"));
		flat.add(entry(2, 0, "Chapter 2"));
		flat.add(entry(4, 2, "Section 2.1"));
		flat.add(entry(6, 4, "Part 2.1.1"));

		ArrayList<TableOfContentVO> tree = new TocBuilder().getTocTree(flat);

		assertEquals(2, tree.size());
		assertEquals("1", tree.get(0).getTOCPosition());
		assertEquals(0, tree.get(0).getChildren().size());
		TableOfContentVO second = tree.get(1);
		assertEquals("2", second.getTOCPosition());
		// Numbering follows list order, not titles: id 5 precedes id 4, so "Section 2.2" becomes
		// 2.1, id 4 becomes 2.2 and its child id 6 becomes 2.2.1.
		assertEquals("Section 2.2", second.getChildren().get(0).getTitle());
		assertEquals("2.1", second.getChildren().get(0).getTOCPosition());
		assertEquals("2.2", second.getChildren().get(1).getTOCPosition());
		assertEquals("2.2.1", second.getChildren().get(1).getChildren().get(0).getTOCPosition());
	}
}
