package com.ralsarex.businessreport;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.ralsarex.fusion.FusionCode;
import com.ralsarex.utils.CsvExportUitl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;

/** CsvExportUitl, which nothing in the app calls yet: a table written as CSV. */
@RunWith(RobolectricTestRunner.class)
public class CsvExportTest {

	@Test
	public void writesTheRowsInTheHeadsOrderInGbkUnderTheMailFolder() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CsvExportUitl csv = new CsvExportUitl();
		csv.setCsvUrlFileName(null, "sales.csv");
		File file = new File(FusionCode.SD_ROOTPATH + "/MobileBI_RC/Mail/sales.csv");
		assertEquals(file.getPath(), csv.getCsvUrlFileName());
		csv.WriteCsv(new JSONObject("{tableHead:[{tableCode:'sales',tableName:'销量'},{tableCode:'city',tableName:'地市'}],"
				+ "tableArray:[{city:'南京',sales:'1,200'},{city:'无锡',sales:'900'}]}"));
		assertEquals(Arrays.asList("销量,地市", "\"1,200\",南京", "900,无锡"), Files.readAllLines(file.toPath(), Charset.forName("GBK")));
		file.delete();
	}
}
