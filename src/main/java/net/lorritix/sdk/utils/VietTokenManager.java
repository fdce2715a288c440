/*
 * Keeps token strings in a plain text file, token.dat, in a vltk folder under external storage,
 * separated by whitespace. Every operation first calls checkFileExist to create the folder and
 * file. saveVietIdToken truncates the file before writing, so the file holds at most the one
 * latest token. getVietIdToken splits the contents back into an array. Errors are printed and
 * swallowed.
 */
package net.lorritix.sdk.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class VietTokenManager {
	/**
	 * Resolved once, when the class is initialised.
	 */
	private static final String PATH = Environment.getExternalStorageDirectory()+"/vltk/";
	private static final String FILE = "token.dat";

	public static void checkFileExist() throws IOException {
		File path = new File(PATH);
		if (!path.exists()){
			path.mkdirs();
		}
		File file=new File(PATH,FILE);
		if(!file.exists()){
			file.createNewFile();
		}
	}

	public static void saveVietIdToken(String strVal) {
		try {
			checkFileExist();
			deleteVietIdToken();
			File fileToken = new File(PATH,FILE);
			String listToken = readFile(fileToken);
			Log.e("stk","SAVETOKENTO :"+fileToken);
			// deleteVietIdToken has just emptied the file, so listToken is empty and this check
			// only skips an empty strVal.
			if (!listToken.contains(strVal))
			{
				FileWriter fileWriter = new FileWriter(fileToken,true);
				BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
				// The leading space separates this token from any earlier text, and the later trim
				// removes it.
				bufferedWriter.write(" "+strVal);
				bufferedWriter.close();
				Log.e("stk","inserted token");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void deleteVietIdToken() {
		try {
			checkFileExist();
			File fileToken = new File(PATH,FILE);
			String listToken = "";
			// Opening without append mode truncates the file to zero length.
			FileWriter fileWriter = new FileWriter(fileToken);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write(listToken);
			bufferedWriter.close();
			Log.e("stk","Đã xóa token cũ");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static String[] getVietIdToken() {
		String[] listToken;
		try {
			checkFileExist();
			File fileToken = new File(PATH,FILE);
			// Trimming first means an empty or whitespace-only file gives a zero-length array
			// rather than one empty element.
			String str = readFile(fileToken).trim();
			if(str.equals("")) {
				listToken = new String[0];
			}else {
				listToken = str.split("\\s+");
			}
			return listToken;
		} catch (Exception e) {
			e.printStackTrace();
			return new String[0];
		}

	}
	public static String readFile(File file){
		try{
			StringBuilder text = new StringBuilder();
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null)
			{	text.append(line);
				// Lines come back joined by newlines, so splitting on whitespace treats line
				// breaks like spaces.
				text.append('\n');
			}
			br.close();
			return text.toString();
		}catch (Exception e){
			e.printStackTrace();}
		// If the file can't be read, the caller gets an empty string.
		return "";
	}

}
