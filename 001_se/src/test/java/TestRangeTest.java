import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

/** TestRange on a two-sentence treebank file: the long tree is cut to its middle band. */
class TestRangeTest {

	@Test
	void printsTreesAndTheirCutRanges() throws Exception {
		String file = new File(TestRangeTest.class.getResource("/treebank/two.mrg").toURI()).getPath();
		String[] parts = SmallToolsTest.stdout(null, () -> TestRange.main(new String[] { file })).split("\n\n?");
		String printed = String.join("|", parts);
		// 12 tokens give m = 6, k = 2 and the tokens 4 to 8; 3 tokens are printed only.
		assertEquals("S|\tNP|\t\tDT The|\t\tJJ quick|\t\tJJ brown|\t\tNN fox|\tVP|\t\tVBD jumped|\t\tPP|\t\t\tIN over"
				+ "|\t\t\tNP|\t\t\t\tDT the|\t\t\t\tJJ lazy|\t\t\t\tNN dog|\t\tPP|\t\t\tIN in|\t\t\tNP|\t\t\t\tNN time|\t. ."
				+ "|Retaining from 4 to 8|S|\tVP|\t\tVBD jumped|\t\tPP|\t\t\tIN over|\t\t\tNP|\t\t\t\tDT the"
				+ "|\t\t\t\tJJ lazy|\t\t\t\tNN dog|S|\tNP-SBJ|\t\tNNP John|\tVP|\t\tVBZ sleeps|\t. .", printed);
	}
}
