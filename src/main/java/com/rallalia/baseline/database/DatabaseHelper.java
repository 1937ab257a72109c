/*
 * Keeps users, survey locations, audits and audit history in a local SQLite database, creating the
 * four tables on first open and rebuilding them empty whenever the version rises. Each model
 * object is flattened into ContentValues for insert and update. Rows are read back with SELECT *
 * and cursor columns taken by position, so the column order in each CREATE statement must match
 * the constructor argument order. Audit reads fill in their survey location, and sometimes their
 * history list, by running the single-location and history lookups for each cursor row on the same
 * open handle. Some methods close the shared handle when done and others leave it open;
 * SQLiteOpenHelper reopens it on the next getReadableDatabase or getWritableDatabase call.
 */
package com.rallalia.baseline.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rallalia.baseline.model.SurveyAudit;
import com.rallalia.baseline.model.SurveyAuditHistory;
import com.rallalia.baseline.model.SurveyLocation;
import com.rallalia.baseline.model.User;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes onUpgrade run on existing installs, which drops
     * and recreates every table and so discards all stored rows.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Baseline";

    // Table Names
    private static final String TABLE_USER = "user";
    private static final String TABLE_SURVEY_LOCATION = "survey_location";
    private static final String TABLE_AUDIT = "audit";
    private static final String TABLE_AUDIT_HISTORY = "audit_history";

    // Common columns names
    private static final String DEVICE_CODE = "device_id";
    /**
     * Paired with DEVICE_CODE as the user table's composite key and as the owner filter in every
     * audit and history query.
     */
    private static final String EMPLOYEE_CODE = "employee_code";

    // User table - column names
    private static final String NAMES = "names";
    private static final String USER_KEY = "user_key";
    private static final String SURVEY_ASSIGN_DATE = "survey_assign_date";
    private static final String SURVEY_STATUS = "survey_status";

    // SurveyLocation table - column names
    private static final String SURVEY_ID = "audit_id";
    private static final String SURVEY_NAME = "audit_name";
    private static final String SURVEY_ADDRESS = "audit_address";
    /**
     * Used in both survey_location and audit; getSurveyData(int) and the audit list queries filter
     * on it.
     */
    private static final String SURVEY_TYPE = "audit_type";


    // SurveyAudit table - column names
    private static final String AUDIT_ASSIGN_DATE = "audit_assign_date";
    private static final String AUDIT_DATE = "audit_date";
    private static final String AUDIT_TIME = "audit_time";
    private static final String AUDIT_STATUS = "audit_status";
    /**
     * Holds all of an audit's questions as one text value from getQuestionsString; the helper
     * stores and returns it without parsing.
     */
    private static final String AUDIT_QUESTIONS = "audit_questions";


    // User table create statement
    private static final String CREATE_TABLE_USER = "CREATE TABLE " + TABLE_USER + "("
            + DEVICE_CODE + " TEXT NOT NULL,"
            + EMPLOYEE_CODE + " TEXT NOT NULL,"
            + NAMES + " TEXT,"
            + USER_KEY + " TEXT,"
            + SURVEY_ASSIGN_DATE + " DATE,"
            + SURVEY_STATUS + " INTEGER,"
            + " PRIMARY KEY(" + DEVICE_CODE + "," + EMPLOYEE_CODE + ")"
            + ")";

    // SurveyLocation table create statement
    private static final String CREATE_TABLE_SURVEY_LOCATION = "CREATE TABLE " + TABLE_SURVEY_LOCATION + "("
            + SURVEY_ID + " TEXT PRIMARY KEY,"
            + SURVEY_NAME + " TEXT,"
            + SURVEY_ADDRESS + " TEXT,"
            + SURVEY_TYPE + " INTEGER"
            + ")";

    // SurveyAudit table create statement
    private static final String CREATE_TABLE_AUDIT = "CREATE TABLE " + TABLE_AUDIT + "("
            + DEVICE_CODE + " TEXT,"
            + EMPLOYEE_CODE + " TEXT,"
            + AUDIT_ASSIGN_DATE + " DATE,"
            + AUDIT_DATE + " DATE,"
            + AUDIT_TIME + " DATE,"
            + SURVEY_ID + " TEXT,"
            + AUDIT_QUESTIONS + " TEXT,"
            + AUDIT_STATUS + " INTEGER,"
            + SURVEY_TYPE + " INTEGER"
            + ")";

    // SurveyAudit History table create statement
    private static final String CREATE_TABLE_AUDIT_HISTORY = "CREATE TABLE " + TABLE_AUDIT_HISTORY + "("
            + DEVICE_CODE + " TEXT,"
            + EMPLOYEE_CODE + " TEXT,"
            + AUDIT_ASSIGN_DATE + " DATE,"
            + AUDIT_DATE + " DATE,"
            + AUDIT_TIME + " DATE,"
            + SURVEY_ID + " TEXT,"
            + AUDIT_QUESTIONS + " TEXT"
            + ")";

    /**
     * Only records the name and version; the file and tables are created lazily on the first
     * getReadableDatabase or getWritableDatabase call, which is when onCreate runs.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the database file does not exist yet; no table references another, so the
     * order of the four statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables
        db.execSQL(CREATE_TABLE_USER);
        db.execSQL(CREATE_TABLE_SURVEY_LOCATION);
        db.execSQL(CREATE_TABLE_AUDIT);
        db.execSQL(CREATE_TABLE_AUDIT_HISTORY);

    }

    /**
     * Ignores both version numbers and rebuilds every table empty, so any upgrade loses all users,
     * locations, audits and history; IF EXISTS keeps a drop from failing when a table is absent.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SURVEY_LOCATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUDIT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUDIT_HISTORY);
        // Reusing the create path keeps the upgraded schema identical to a fresh install.
        onCreate(db);
    }

    // Inserting user
    public long insertUserData(User user) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // Device and employee codes form the primary key, so inserting a pair that is already
        // present fails and insert returns -1 instead of a row id.
        ContentValues values = new ContentValues();
        values.put(DEVICE_CODE, user.getDeviceCode());
        values.put(EMPLOYEE_CODE, user.getEmployeeCode());
        values.put(NAMES, user.getUserName());
        values.put(USER_KEY, user.getUserKey());
        values.put(SURVEY_ASSIGN_DATE, user.getSurveyAssignDate());
        values.put(SURVEY_STATUS, user.getSurveyStatus());

        // insert row
        long id = db.insert(TABLE_USER, null, values);

        // close db connection
        db.close();

        // return newly inserted row id
        return id;
    }

    //Updating
    public boolean updateUserData(User user) {
        // Finds the row by the user's own device and employee codes and rewrites all six columns,
        // the key columns with their same values; false means no row has that pair yet. The handle
        // stays open.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DEVICE_CODE, user.getDeviceCode());
        values.put(EMPLOYEE_CODE, user.getEmployeeCode());
        values.put(NAMES, user.getUserName());
        values.put(USER_KEY, user.getUserKey());
        values.put(SURVEY_ASSIGN_DATE, user.getSurveyAssignDate());
        values.put(SURVEY_STATUS, user.getSurveyStatus());
        long count = db.update(TABLE_USER, values, DEVICE_CODE + " = ? AND " + EMPLOYEE_CODE + " = ?", new String[]{user.getDeviceCode(), user.getEmployeeCode()});
        return count > 0;
    }

    //Deleting single user
    public Integer deleteUserData(String deviceCode, String employeeCode) {
        // Returns the number of rows removed, which can only be 0 or 1 because the pair is the
        // primary key.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_USER, DEVICE_CODE + " = ? AND " + EMPLOYEE_CODE + " = ?", new String[]{deviceCode, employeeCode});
    }

    // get single User Data
    public User getUserData(String deviceCode, String employeeCode) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Bound parameters keep the codes out of the SQL text; SELECT * yields columns in CREATE
        // order, which the constructor call below depends on.
        String selectQuery = "SELECT * FROM " + TABLE_USER + " WHERE " + DEVICE_CODE + " = ? AND " + EMPLOYEE_CODE + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{deviceCode, employeeCode});

        User user = null;

        // Returns null when nothing matches; at most one row can match because the pair is the
        // primary key.
        if (c.moveToFirst()) {
            // Index 0 is the device code, 1 the employee code, 2 the name, 3 the user key, 4 the
            // assign date as stored, 5 the status; reordering the table's columns would shift all
            // of these.
            user = new User(c.getString(0),
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getString(4),
                    c.getInt(5));
        }
        c.close();
        return user;
    }

    // Inserting Data
    public void insertSurveyLocationData(SurveyLocation surveyLocation) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // The location id is the primary key, so a second insert with the same id is rejected and,
        // since the result of insert is discarded here, the existing row stays as it was.
        ContentValues values = new ContentValues();
        values.put(SURVEY_ID, surveyLocation.getId());
        values.put(SURVEY_NAME, surveyLocation.getName());
        values.put(SURVEY_ADDRESS, surveyLocation.getAddress());
        values.put(SURVEY_TYPE, surveyLocation.getType());

        // insert row
        db.insert(TABLE_SURVEY_LOCATION, null, values);

        // close db connection
        db.close();
    }

    //Updating
    public boolean updateSurveyLocationData(SurveyLocation surveyLocation) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(SURVEY_ID, surveyLocation.getId());
        values.put(SURVEY_NAME, surveyLocation.getName());
        values.put(SURVEY_ADDRESS, surveyLocation.getAddress());
        values.put(SURVEY_TYPE, surveyLocation.getType());
        // Finds the row by id and overwrites name, address and type; false means no location with
        // that id is stored.
        long count = db.update(TABLE_SURVEY_LOCATION, values, SURVEY_ID + " = ? ", new String[]{surveyLocation.getId()});
        return count > 0;
    }

    //Deleting single survey location
    public Integer deleteSurveyData(SurveyLocation surveyLocation) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only getId of the passed object is used; the count returned is 0 or 1 since the id is
        // the primary key.
        return db.delete(TABLE_SURVEY_LOCATION, SURVEY_ID + " = ? ", new String[]{surveyLocation.getId()});
    }

    // get all SurveyLocation Data
    public List<SurveyLocation> getSurveyData(int surveyType) {

        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_SURVEY_LOCATION + " WHERE " + SURVEY_TYPE + " = ?";
        // The int is bound as text, e.g. surveyType 2 becomes "2"; SQLite applies the column's
        // INTEGER affinity to the bound value, so it still equals a stored 2.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(surveyType)});
        List<SurveyLocation> surveyList = new ArrayList<>();
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                // Columns 0 to 3 are id, name, address and type, in CREATE order.
                SurveyLocation surveyLocation = new SurveyLocation(c.getString(0), c.getString(1), c.getString(2), c.getInt(3));
                surveyList.add(surveyLocation);
            } while (c.moveToNext());
        }
        c.close();
        return surveyList;

    }

    // get single SurveyLocation Data
    public SurveyLocation getSurveyData(String surveyLocationId) {
        // The audit readers call this overload once per row while their own cursor is open; it
        // leaves the handle open so that cursor stays usable.
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_SURVEY_LOCATION + " WHERE " + SURVEY_ID + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{surveyLocationId});

        SurveyLocation surveyLocation = null;

        // Null when no location has this id, so an audit whose location row is absent gets a null
        // location.
        if (c.moveToFirst()) {
            surveyLocation = new SurveyLocation(c.getString(0), c.getString(1), c.getString(2), c.getInt(3));
        }
        c.close();
        return surveyLocation;
    }

    //Getting the data available or not
    public boolean isSurveyDataAvailable() {
        SQLiteDatabase db = this.getReadableDatabase();
        // LIMIT 1 fetches at most one row, so moveToFirst is true exactly when the table holds any
        // row.
        String selectQuery = "SELECT  * FROM " + TABLE_SURVEY_LOCATION + " LIMIT 1";
        Cursor c = db.rawQuery(selectQuery, null);
        boolean available = c.moveToFirst();
        c.close();
        return available;
    }

    public void insertSurveyAuditData(SurveyAudit surveyAudit) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // The audit table has no primary key or unique constraint, so repeated inserts for the
        // same user and survey id add duplicate rows rather than failing.
        ContentValues values = new ContentValues();
        values.put(DEVICE_CODE, surveyAudit.getDeviceCode());
        values.put(EMPLOYEE_CODE, surveyAudit.getEmployeeCode());
        values.put(AUDIT_ASSIGN_DATE, surveyAudit.getAssignDate());
        values.put(AUDIT_DATE, surveyAudit.getAuditDate());
        values.put(AUDIT_TIME, surveyAudit.getAuditTime());
        values.put(SURVEY_ID, surveyAudit.getSurveyId());
        values.put(AUDIT_QUESTIONS, surveyAudit.getQuestionsString());
        values.put(AUDIT_STATUS, surveyAudit.getStatus());
        values.put(SURVEY_TYPE, surveyAudit.getSurveyType());

        // insert row
        db.insert(TABLE_AUDIT, null, values);

        // close db connection
        db.close();
    }



    //Updating
    public long updateSurveyAuditData(SurveyAudit surveyAudit) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DEVICE_CODE, surveyAudit.getDeviceCode());
        values.put(EMPLOYEE_CODE, surveyAudit.getEmployeeCode());
        values.put(AUDIT_ASSIGN_DATE, surveyAudit.getAssignDate());
        values.put(AUDIT_DATE, surveyAudit.getAuditDate());
        values.put(AUDIT_TIME, surveyAudit.getAuditTime());
        values.put(SURVEY_ID, surveyAudit.getSurveyId());
        values.put(AUDIT_QUESTIONS, surveyAudit.getQuestionsString());
        values.put(AUDIT_STATUS, surveyAudit.getStatus());
        values.put(SURVEY_TYPE, surveyAudit.getSurveyType());
        // Every row matching device, employee and survey id is rewritten, so duplicates from
        // repeated inserts all take the same values; the count says how many, with 0 meaning none
        // matched.
        long count= db.update(TABLE_AUDIT, values, DEVICE_CODE + " = ? AND " + EMPLOYEE_CODE + " = ? AND " + SURVEY_ID + " = ? ", new String[]{surveyAudit.getDeviceCode(), surveyAudit.getEmployeeCode(), surveyAudit.getSurveyId()});
        db.close();
        return count;
    }

    //Deleting all audits of a user
    public long deleteSurveyAuditData(String deviceCode, String employeeCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every audit of the user on that device whatever its status or type; history rows
        // remain until deleteSurveyAuditHistoryData is called.
        long count = db.delete(TABLE_AUDIT, DEVICE_CODE + " = ? AND " + EMPLOYEE_CODE + " = ? ", new String[]{deviceCode, employeeCode});
        db.close();
        return count;
    }

    // get all SurveyAudit Data
    public List<SurveyAudit> getSurveyAuditData(String deviceCode, String employeeCode,  int status, int surveyType) {

        SQLiteDatabase db = this.getReadableDatabase();
        // All four filters must match; status and surveyType are bound as text and compared
        // through the INTEGER columns' affinity.
        String selectQuery = "SELECT  * FROM " + TABLE_AUDIT + " WHERE " + AUDIT_STATUS + " = ?" + " AND " + DEVICE_CODE + " = ?" + " AND " + EMPLOYEE_CODE + " = ?" + " AND " + SURVEY_TYPE + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(status), deviceCode, employeeCode, String.valueOf(surveyType)});
        List<SurveyAudit> surveyAuditList = new ArrayList<>();

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                // Nine columns in CREATE order: device, employee, assign date, audit date, audit
                // time, survey id, questions, then status at 7 and type at 8.
                SurveyAudit surveyAudit = new SurveyAudit(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                        c.getString(6), c.getInt(7), c.getInt(8));

                // Runs one extra location query per audit row on the same handle while this cursor
                // is still being read.
                surveyAudit.setSurveyLocation(getSurveyData(surveyAudit.getSurveyId()));
                surveyAuditList.add(surveyAudit);
            } while (c.moveToNext());
        }
        c.close();
        // The handle is closed only after the cursor is closed and every nested lookup has
        // finished.
        db.close();
        return surveyAuditList;

    }

    // get SurveyAudit count
    public int getSurveyAuditCount(String deviceCode, String employeeCode, int status) {

        SQLiteDatabase db = this.getReadableDatabase();
        // Counts by fetching every matching row and taking the cursor's row count, across all
        // survey types; e.g. three audits for the user with status 1 give 3 when status is 1.
        String selectQuery = "SELECT  * FROM " + TABLE_AUDIT + " WHERE " + AUDIT_STATUS + " = ?" + " AND " + DEVICE_CODE + " = ?" + " AND " + EMPLOYEE_CODE + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(status), deviceCode, employeeCode});
        // getting count
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        db.close();
        return count;

    }

    // get SurveyAudit count by date
    public int getSurveyAuditCountByDate(String deviceCode, String employeeCode, int status, String date) {

        SQLiteDatabase db = this.getReadableDatabase();
        // Narrows the same count to rows whose audit_date equals the given string exactly, so the
        // caller must pass the date in the same text form used when it was stored.
        String selectQuery = "SELECT  * FROM " + TABLE_AUDIT + " WHERE " + AUDIT_STATUS + " = ?" + " AND " + DEVICE_CODE + " = ?" + " AND " + EMPLOYEE_CODE + " = ?"  + " AND " + AUDIT_DATE + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(status), deviceCode, employeeCode, date});
        // getting count
        int count = 0;
        if (c != null) {
            count = c.getCount();
            c.close();
        }
        db.close();
        return count;

    }

    // get all SurveyAudit Data
    public List<SurveyAudit> getAllSurveyAuditData(String deviceCode, String employeeCode, int surveyType) {

        SQLiteDatabase db = this.getReadableDatabase();
        // Unlike getSurveyAuditData, no status filter is applied, so audits of every status are
        // returned.
        String selectQuery = "SELECT  * FROM " + TABLE_AUDIT + " WHERE "  + DEVICE_CODE + " = ?" + " AND " + EMPLOYEE_CODE + " = ?" + " AND " + SURVEY_TYPE + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{deviceCode, employeeCode, String.valueOf(surveyType)});
        List<SurveyAudit> surveyAuditList = new ArrayList<>();

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                SurveyAudit surveyAudit = new SurveyAudit(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                        c.getString(6), c.getInt(7), c.getInt(8));

                surveyAudit.setSurveyLocation(getSurveyData(surveyAudit.getSurveyId()));
                // Each audit also gets its history, filtered by the same device and employee,
                // which makes two extra queries per row.
                surveyAudit.setSurveyAuditHistoryList(getSurveyAuditHistoryBySurveyId(deviceCode, employeeCode, surveyAudit.getSurveyId()));

                surveyAuditList.add(surveyAudit);

            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return surveyAuditList;

    }

    // get DataBy SurveyId
    public SurveyAudit getSurveyAuditDatabySurveyId(String deviceCode, String employeeCode, String surveyId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // If duplicate audit rows exist for this survey id, only the first one the cursor yields
        // is used.
        String selectQuery = "SELECT  * FROM " + TABLE_AUDIT + " WHERE " + SURVEY_ID + " = ?"  + " AND " + DEVICE_CODE + " = ?" + " AND " + EMPLOYEE_CODE + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{surveyId, deviceCode, employeeCode});
        SurveyAudit surveyAudit = null;
        // Returns null when no audit matches; the location and history are loaded only when one
        // does.
        if (c.moveToFirst()) {

            surveyAudit = new SurveyAudit(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                    c.getString(6), c.getInt(7), c.getInt(8));

            surveyAudit.setSurveyLocation(getSurveyData(surveyAudit.getSurveyId()));
            surveyAudit.setSurveyAuditHistoryList(getSurveyAuditHistoryBySurveyId(deviceCode, employeeCode, surveyAudit.getSurveyId()));
        }
        c.close();
        db.close();
        return surveyAudit;
    }

    // Inserting Data
    public void insertSurveyAuditHistoryData(SurveyAuditHistory surveyAuditHistory) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // History rows carry only these seven columns, with no status, type or key, so each call
        // appends a new row even for a survey id already present.
        ContentValues values = new ContentValues();
        values.put(DEVICE_CODE, surveyAuditHistory.getDeviceCode());
        values.put(EMPLOYEE_CODE, surveyAuditHistory.getEmployeeCode());
        values.put(AUDIT_ASSIGN_DATE, surveyAuditHistory.getAssignDate());
        values.put(AUDIT_DATE, surveyAuditHistory.getAuditDate());
        values.put(AUDIT_TIME, surveyAuditHistory.getAuditTime());
        values.put(SURVEY_ID, surveyAuditHistory.getSurveyId());
        values.put(AUDIT_QUESTIONS, surveyAuditHistory.getQuestionsString());

        // insert row
        db.insert(TABLE_AUDIT_HISTORY, null, values);

        // close db connection
        db.close();

    }

    //Updating
    public long updateSurveyAuditHistoryData(SurveyAuditHistory surveyAuditHistory) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DEVICE_CODE, surveyAuditHistory.getDeviceCode());
        values.put(EMPLOYEE_CODE, surveyAuditHistory.getEmployeeCode());
        values.put(AUDIT_ASSIGN_DATE, surveyAuditHistory.getAssignDate());
        values.put(AUDIT_DATE, surveyAuditHistory.getAuditDate());
        values.put(AUDIT_TIME, surveyAuditHistory.getAuditTime());
        values.put(SURVEY_ID, surveyAuditHistory.getSurveyId());
        values.put(AUDIT_QUESTIONS, surveyAuditHistory.getQuestionsString());
        // Rewrites every history row of this user and survey id with the same values, so all of
        // that survey's earlier rows become identical; returns how many rows changed.
        long count = db.update(TABLE_AUDIT_HISTORY, values, DEVICE_CODE + " = ? AND " + EMPLOYEE_CODE + " = ? AND " + SURVEY_ID + " = ? ", new String[]{surveyAuditHistory.getDeviceCode(), surveyAuditHistory.getEmployeeCode(), surveyAuditHistory.getSurveyId()});
        db.close();
        return count;
    }

    //Deleting all audit history of a user
    public long deleteSurveyAuditHistoryData(String deviceCode, String employeeCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Clears the user's history for every survey at once.
        long count = db.delete(TABLE_AUDIT_HISTORY, DEVICE_CODE + " = ? AND " + EMPLOYEE_CODE + " = ? ", new String[]{deviceCode, employeeCode});
        db.close();
        return count;
    }

    // get all SurveyAuditHistory Data by SurveyId, newest row first
    public List<SurveyAuditHistory> getSurveyAuditHistoryBySurveyId(String deviceCode, String employeeCode, String surveyId) {

        SQLiteDatabase db = this.getReadableDatabase();
        // There is no ORDER BY, so the order of the list rests on the order SQLite returns the
        // rows in.
        String selectQuery = "SELECT  * FROM " + TABLE_AUDIT_HISTORY +  " WHERE " + SURVEY_ID + " = ?"  + " AND " + DEVICE_CODE + " = ?" + " AND " + EMPLOYEE_CODE + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{surveyId, deviceCode, employeeCode});
        List<SurveyAuditHistory> surveyAuditHistoryList = new ArrayList<>();

        // looping backwards through all rows and adding to list
        if (c.moveToLast()) {
            do {
                // Seven columns in CREATE order: device, employee, assign date, audit date, audit
                // time, survey id, questions.
                SurveyAuditHistory surveyAuditHistory = new SurveyAuditHistory(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5),
                        c.getString(6));

                surveyAuditHistoryList.add(surveyAuditHistory);

            } while (c.moveToPrevious());
        }
        c.close(); // the database stays open: the audit lookups call this inside their own cursor's loop
        return surveyAuditHistoryList;

    }


}
