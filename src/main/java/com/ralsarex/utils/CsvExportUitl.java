/*
 * Writes GBK-encoded CSV files with javacsv's CsvWriter to the path in csvUrlFileName, so a setter
 * must run before either WriteCsv. One overload turns a JSON table into a header row plus one row
 * per record; the other writes a string matrix row by row.
 */
package com.ralsarex.utils;

import com.csvreader.CsvWriter;
import com.ralsarex.fusion.FusionCode;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CsvExportUitl {
    private String csvUrlFileName = ""; 

    public void WriteCsv(JSONObject jsonObject) throws JSONException, IOException {
        String TableHeades[] = null;
        JSONArray tableArray = jsonObject.getJSONArray("tableHead");
        TableHeades = new String[tableArray.length()];
        String TableCodes[] = new String[tableArray.length()];
        for (int i = 0; i < tableArray.length(); i++) {
            TableHeades[i] = tableArray.getJSONObject(i).getString("tableName");
            TableCodes[i] = tableArray.getJSONObject(i).getString("tableCode");
        }
        CsvWriter cw = new CsvWriter(csvUrlFileName, ',', Charset.forName("GBK"));
        cw.writeRecord(TableHeades);
        tableArray = jsonObject.getJSONArray("tableArray");
        // The title array is reused as the row buffer: for each tableArray object the value under
        // each tableCode fills its column, and a missing key makes getString throw JSONException.
        for (int i = 0; i < tableArray.length(); i++) {
            JSONObject jo = tableArray.getJSONObject(i);
            for (int j = 0; j < TableCodes.length; j++) {
                TableHeades[j] = jo.getString(TableCodes[j]);
            }
            cw.writeRecord(TableHeades);
        }
        cw.close();
    }
    
    public void WriteCsv(String arr[][]) throws JSONException, IOException {
        CsvWriter cw = new CsvWriter(csvUrlFileName, ',', Charset.forName("GBK"));
        for (int i = 0; i < arr.length; i++) {
            cw.writeRecord(arr[i]);
        }
        cw.close();
    }

    public String getCsvUrlFileName() {
        return csvUrlFileName;
    }

    public void setCsvUrlFileName(String csvUrlFileName) {
        this.csvUrlFileName = csvUrlFileName;
    }

    public void setCsvUrlFileName(String url, String name) {
        SDCardUtil SDUtil = new SDCardUtil();
        if (url != null && !"".equals(url)) {
            // url is joined to name as is, so it needs its own trailing separator, e.g.
            // "/data/out/" plus "a.csv".
            this.csvUrlFileName = url + name;
        } else {
            // Without a url, the Mail folder under MobileBI_RC is created if absent and the file
            // is placed there.
            if (!SDUtil.isFileExist("/MobileBI_RC/Mail/")) {
                SDUtil.createSDDir("/MobileBI_RC/Mail/");
            }
            this.csvUrlFileName = FusionCode.SD_ROOTPATH
                    + "/MobileBI_RC/Mail/" + name;
        }
    }

}
