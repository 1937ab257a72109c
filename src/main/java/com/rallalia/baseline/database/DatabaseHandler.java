/*
 * Carries out the survey workflow for the current user on top of DatabaseHelper. login finds or
 * creates the user row, seeds one pending audit per fixed location for a new user, and stores the
 * user in the User singleton. Most other methods read device and employee codes from that
 * singleton, so login must succeed first. Audits are split by location type (ATM or branch) and by
 * status (pending or conducted). Saving an audit also appends a history record, and flushData
 * clears both tables and seeds them again. The location and question lists are rebuilt in memory
 * on every call.
 */
package com.rallalia.baseline.database;

import android.content.Context;

import com.rallalia.baseline.model.Comments;
import com.rallalia.baseline.model.Options;
import com.rallalia.baseline.model.SurveyAudit;
import com.rallalia.baseline.model.SurveyAuditHistory;
import com.rallalia.baseline.model.SurveyLocation;
import com.rallalia.baseline.model.SurveyQuestions;
import com.rallalia.baseline.model.User;
import com.rallalia.baseline.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler {
	
	DatabaseHelper db;
	/**
	 * Status stored with each audit; assignSurveyToUser creates every audit with AUDIT_PENDING.
	 */
	private static final int AUDIT_PENDING = 0;
	private static final int AUDIT_CONDUCTED = 1;
	
	/**
	 * Location type codes; each SurveyLocation carries one, and the ATM and branch lists filter on
	 * it.
	 */
	private static final int SURVEY_TYPE_ATM = 0;
	private static final int SURVEY_TYPE_BRANCH = 1;
	
	public DatabaseHandler(Context context) {
		db = new DatabaseHelper(context);
	}
	
	public User login(String deviceCode,String employeeCode, String email) {
		
		// A user already stored for this device and employee pair is reused without new audits, so
		// logging in again keeps earlier progress.
		User user = db.getUserData(deviceCode,employeeCode);
		
		if(user == null) {
			// A new user gets a name derived from the employee code, today's date as assign date,
			// and 0 as the last field.
			user = new User(deviceCode,employeeCode,getEmpName(employeeCode),email,Utility.getDate(),0);
			
			long result = db.insertUserData(user);
			
			// A result of -1 counts as a failed insert: no audits are seeded, the singleton is not
			// set, and null is returned.
			if(result != -1){
				assignSurveyToUser(user);
				User.setInstance(user);
			} else {
				user = null;
			}
		} else {
			User.setInstance(user);
		}
		
		return user;
	}

	public SurveyAudit getSurveyAuditBySurveyId(String surveyId) {
		return db.getSurveyAuditDatabySurveyId(User.getInstance().getDeviceCode(),
				User.getInstance().getEmployeeCode(),
				surveyId);
	}

	public void updateSurveyAuditBySurveyId(SurveyAudit surveyAudit) {

		// The audit row keeps only the latest answers; the history insert that follows keeps a
		// copy of each save, questions string included.
		db.updateSurveyAuditData(surveyAudit);
		
		db.insertSurveyAuditHistoryData(new SurveyAuditHistory(surveyAudit.getDeviceCode(),
				surveyAudit.getEmployeeCode(),
				surveyAudit.getAssignDate(),
				surveyAudit.getAuditDate(),
				surveyAudit.getAuditTime(),
				surveyAudit.getSurveyId(),
				surveyAudit.getQuestionsString()));
	}

	public List<SurveyAudit> getATMSurveyAuditList() {
		return db.getAllSurveyAuditData(User.getInstance().getDeviceCode(),
				User.getInstance().getEmployeeCode(), SURVEY_TYPE_ATM);
	}

	public List<SurveyAudit> getBranchSurveyAuditList() {
		return db.getAllSurveyAuditData(User.getInstance().getDeviceCode(),
				User.getInstance().getEmployeeCode(), SURVEY_TYPE_BRANCH);
	}

	public int getTotalAuditsConductedTillDate() {
		return db.getSurveyAuditCount(User.getInstance().getDeviceCode(),
				User.getInstance().getEmployeeCode(), AUDIT_CONDUCTED);
	}

	public int getTotalAuditsSynced() {
		return db.getSurveyAuditCount(User.getInstance().getDeviceCode(),
				User.getInstance().getEmployeeCode(), AUDIT_CONDUCTED);
	}

	/**
	 * Uses the same count query as the two methods above, filtered on the pending status instead.
	 */
	public int getTotalPendingAudits() {
		return db.getSurveyAuditCount(User.getInstance().getDeviceCode(),
				User.getInstance().getEmployeeCode(), AUDIT_PENDING);
	}

	public int getTotalAuditsConductedToday() {
		// Filters conducted audits by the date string from Utility.getDate(), so it matches only
		// rows stored with that same date.
		return db.getSurveyAuditCountByDate(User.getInstance().getDeviceCode(),
				User.getInstance().getEmployeeCode(), AUDIT_CONDUCTED, Utility.getDate());
	}

	/**
	 * Deletes this user's audits and history, sets the assign date to today, then seeds a fresh
	 * pending audit for every location.
	 */
	public void flushData() {

		db.deleteSurveyAuditData(User.getInstance().getDeviceCode(),
				User.getInstance().getEmployeeCode());

		db.deleteSurveyAuditHistoryData(User.getInstance().getDeviceCode(),
				User.getInstance().getEmployeeCode());

		// Must come before assignSurveyToUser, which copies user.getSurveyAssignDate() into every
		// new audit.
		User.getInstance().setSurveyAssignDate(Utility.getDate());

		assignSurveyToUser(User.getInstance());

	}

	public void setDataForSurvey() {

		// Locations are inserted only when isSurveyDataAvailable returns false, so edits to
		// getSurveyData are not stored while that check is true.
		if (!db.isSurveyDataAvailable()) {

			List<SurveyLocation> surveyLocations = getSurveyData();

			for (int i = 0; i < surveyLocations.size(); i++) {
				db.insertSurveyLocationData(surveyLocations.get(i));
			}

		}
	}

	/**
	 * Creates one audit per location, sixteen in total (seven ATM, nine branch). The audit date,
	 * time and questions string start as null, the status is pending, and the type is copied from
	 * the location.
	 */
	private void assignSurveyToUser(User user) {
		List<SurveyLocation> surveyLocations = getSurveyData();
		SurveyAudit surveyAudit = null;

		for (int i = 0; i < surveyLocations.size(); i++) {

			surveyAudit = new SurveyAudit(user.getDeviceCode(),
					user.getEmployeeCode(),
					user.getSurveyAssignDate(),
					null,
					null,
					surveyLocations.get(i).getId(),null,AUDIT_PENDING,surveyLocations.get(i).getType());

			db.insertSurveyAuditData(surveyAudit);
		}
	}

	private List<SurveyLocation> getSurveyData() {
		
		// A new list on every call, seven ATM entries followed by nine branch entries; the ids are
		// the survey ids the audits refer to.
		List<SurveyLocation> surveyLocations = new ArrayList<SurveyLocation>();

		surveyLocations.add(new SurveyLocation("AMUM0955542", "Saki Naka",
				"90 Feet Raod, Saki Naka, Andheri East, Mumbai-400067",SURVEY_TYPE_ATM));
		surveyLocations.add(new SurveyLocation("AMUM0955543", "Elphinston Station",
				"Bombay Dyeing Mills, Elphinstion, Mumbai-400301",SURVEY_TYPE_ATM));
		surveyLocations.add(new SurveyLocation("AMUM0955544", "Fort",
				"Near Starbuck Cafe, Fort, Colaba, Mumbai-400001",SURVEY_TYPE_ATM));
		surveyLocations.add(new SurveyLocation("AMUM0955545", "Fort Branch", 
				"Jeevan Prakash Building, Ground Floor, Sir P M Road, Fort, Mumbai-400001",SURVEY_TYPE_ATM));
		surveyLocations.add(new SurveyLocation("AMUM0955546", "Nariman Point Branch",
				"Ground Floor, G-1, Maker Chamber Iv, Jamnalal Bajaj Marg, Nariman Point, Mumbai-400021",SURVEY_TYPE_ATM));
		surveyLocations.add(new SurveyLocation("AMUM0955547", "Dharavi, Mumbai",
				" First Floor A Wing Mukund Nagar Dharavi Mumbai-400017",SURVEY_TYPE_ATM));
		surveyLocations.add(new SurveyLocation("AMUM0955548", "Chowpatty, Mumbai",
				"Junction Of Pandita Ramabhai Marg & K M Mushi Marg Chowpatty Mumbai 400 007",SURVEY_TYPE_ATM));
		
		//Branch
		surveyLocations.add(new SurveyLocation("BMUM0000328", "Andheri (E)",
				"Corporate Centre, Ground Floor, CTS No.271, Andheri-Kurla Road, Andheri (E), Mumbai-400059 ",SURVEY_TYPE_BRANCH));
		surveyLocations.add(new SurveyLocation("BMUM0000415", "Andheri (W)",
				"Springfields, Lokhandwala Complex, Lokhandwala Main Road, Andheri (W), Mumbai-400053 ",SURVEY_TYPE_BRANCH));
		surveyLocations.add(new SurveyLocation("BMUM0000395", "Andheri MIDC",
				"Ahura Centre, Ground Floor, 28, Mahakali Caves Road, Andheri (E), Mumbai-400093",SURVEY_TYPE_BRANCH));
		surveyLocations.add(new SurveyLocation("BMUM0000028", "Bandra (W)",
				"Mangal Mahal, Turner Road, Bandra (W), Mumbai-400050  ",SURVEY_TYPE_BRANCH));
		surveyLocations.add(new SurveyLocation("BMUM0000230", "Bandra-Kurla Complex", 
				"Fortune 2000, Ground Floor, Bandra-Kurla Complex, Bandra (E), Mumbai-400051  ",SURVEY_TYPE_BRANCH));
		surveyLocations.add(new SurveyLocation("BMUM0000384", "Borivali (E)",
				"Lata Apartments , Kulupwadi, Western Express Highway, Borivali (E),Mumbai-400066 ",SURVEY_TYPE_BRANCH));
		surveyLocations.add(new SurveyLocation("BMUM0000777", "Borivali (W)",
				"St. Francis D'assisi High School Campus, Laxman Mhatre Road, Pratap Nagar, Borivali (W), Mumbai-400103  ",SURVEY_TYPE_BRANCH));
		surveyLocations.add(new SurveyLocation("BMUM0000004", "Fort",
				"Jeevan Prakash Building Ground Floor, Sir. P. M. Road,  Fort, Mumbai-400001 ",SURVEY_TYPE_BRANCH));
		surveyLocations.add(new SurveyLocation("BMUM0000695", "Churchgate",
				"Vaswani Mansion, Block No 3, Ground Floor, 120 Dinshaw Vachha Road, Opp KC college, Mumbai-400020",SURVEY_TYPE_BRANCH));
		
		

		return surveyLocations;
	}
	
	// Picks a display name from the last digit of the numeric employee code
	private String getEmpName(String employeeCode) {
		String empName = "Karan Verma";
		// Stays 0 when parsing fails, so a non-numeric code gets the case 0 name.
		int employeeNumber = 0;
		try {
			employeeNumber = Integer.parseInt(employeeCode);
		} catch (Exception e) {

		}

		// For example "1234" gives 1234 % 10 = 4 and the case 4 name. A negative code like "-3"
		// gives -3, which no case matches, so the starting name is kept.
		switch (employeeNumber % 10) {
		case 0:
			empName = "Karan Verma";
			break;
		case 1:
			empName = "Neha Joshi";
			break;
		case 2:
			empName = "Vikram Rao";
			break;
		case 3:
			empName = "Pooja Nair";
			break;
		case 4:
			empName = "Suresh Iyer";
			break;
		case 5:
			empName = "Meera Kulkarni";
			break;
		case 6:
			empName = "Rahul Desai";
			break;
		case 7:
			empName = "Anita Menon";
			break;
		case 8:
			empName = "Sanjay Gupta";
			break;
		case 9:
			empName = "Kavita Reddy";
			break;
		default:
			break;
		}
		return empName;
	}

	public List<SurveyQuestions> getQuestionsList() {
		// Builds seven questions numbered 1 to 7 as new objects on every call. Each question has
		// its own options, all unchecked, wrapped in a Comments with 0, null and an empty string
		// list.
		List<SurveyQuestions> questionsList = new ArrayList<SurveyQuestions>();
		// Reassigned to a new list before each question rather than cleared, because each Comments
		// keeps a reference to its own list and clearing would empty the earlier questions'
		// options.
		List<Options> optionsList = null;
		SurveyQuestions question = null;
		//1st
		optionsList = new ArrayList<Options>();
		optionsList.add(new Options("Security Guard not present",false));
		optionsList.add(new Options("Security Guard not deployed", false));
		optionsList.add(new Options("Theft alarm not working", false));
		optionsList.add(new Options("Loose Wires Around", false));
		optionsList.add(new Options("No power back up when electricity goes off", false));
		
		question = new SurveyQuestions(1, "Is the site maintained with proper security facilities?", null,
				new Comments(optionsList, 0, null, new ArrayList<String>()));
		
		questionsList.add(question);
		
		//2nd
		optionsList = new ArrayList<Options>();
		optionsList.add(new Options("Blur images",false));
		optionsList.add(new Options("Not covering entire premises", false));
		optionsList.add(new Options("Footage cannot be stored", false));
		
		question = new SurveyQuestions(2, "Is the CCTV working properly?", null,
				new Comments(optionsList, 0, null, new ArrayList<String>()));
		
		questionsList.add(question);
		
		//3rd
		optionsList = new ArrayList<Options>();
		optionsList.add(new Options("Door has cracks",false));
		optionsList.add(new Options("No smooth movement while opening and closing", false));
		optionsList.add(new Options("Door lock not functioning", false));
		optionsList.add(new Options("Needs deep cleaning", false));
		
		question = new SurveyQuestions(3, "Is the ATM glass door in proper condition?", null,
				new Comments(optionsList, 0, null, new ArrayList<String>()));
		
		questionsList.add(question);
		
		//4th
		optionsList = new ArrayList<Options>();
		optionsList.add(new Options("Does not turn on",false));
		optionsList.add(new Options("Display is distorted", false));
		
		question = new SurveyQuestions(4, "Is the signage lit properly?", null,
				new Comments(optionsList, 0, null, new ArrayList<String>()));
		
		questionsList.add(question);
		
		//5th
		optionsList = new ArrayList<Options>();
		optionsList.add(new Options("Notice paper is torn off",false));
		optionsList.add(new Options("Notices are not updated", false));
		optionsList.add(new Options("Notices are not at all present", false));
		optionsList.add(new Options("Some other sticker is put over the Notices", false));
		
		question = new SurveyQuestions(5, "Notices containing safety tips on usage of card / ATM are prominently displayed at the ATM machines?", null,
				new Comments(optionsList, 0, null, new ArrayList<String>()));
		
		questionsList.add(question);
		
		//6th
		optionsList = new ArrayList<Options>();
		optionsList.add(new Options("Touch sensitivity is poor",false));
		optionsList.add(new Options("Screen lit brightness is very low", false));
		optionsList.add(new Options("Broken", false));
		
		question = new SurveyQuestions(6, "Is touch screen of C bank's ATM is working smoothly?", null,
				new Comments(optionsList, 0, null, new ArrayList<String>()));
		
		questionsList.add(question);
		
		//7th
		optionsList = new ArrayList<Options>();
		optionsList.add(new Options("Particular key is not working",false));
		optionsList.add(new Options("Broken", false));
		optionsList.add(new Options("Deep Cleaning required", false));
		optionsList.add(new Options("Protector missing", false));
		
		question = new SurveyQuestions(7, "Is key pad of ATM machine is working properly?", null,
				new Comments(optionsList, 0, null, new ArrayList<String>()));
		
		questionsList.add(question);
		
		return questionsList;
	}

}
