package com.talrero.parafaithhlibrary.framework;

import android.app.Activity;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * This class provides utilities to format given inputs to talrero standards. This class has to use as a utility class by all the
 * forms in this application. 
 */
public class TalreroFormatter {
	/**
	 * Constant defining date format for Talrero default date.
	 */
	public static final String DEFAULT_DATE_FORMAT = "dd-MM-yyyy";
	/**
	 * Constant defining date time format for Talrero default date time value.
	 */
	public static final String DEFAULT_DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm";
	/**
	 * Constant defining date format for Talrero DB date.
	 */
	public static final String DB_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	
	/**
	 * Exception thrown by methods defined within {@link TalreroFormatter} class, when format fails.
	 */
	public static class TalreroFormatException extends Exception {
		private static final long serialVersionUID = 1L;
		/**
		 * Default constructor.
		 */
		public TalreroFormatException() {};
		/**
		 * Constructor.
		 * @param exceptionMessage error message
		 */
		public TalreroFormatException(String exceptionMessage) {
			super(exceptionMessage);
		}
	}
	
	private String cultureCode;
	private String currencySymbol;
	private String currencyCode;
	private String dateTimeFormat;
	private String dateFormat;
	private int scale;	
	
	private static final int DEFAULT_SCALE = 2;
	
	/**
	 * Builds a {@link TalreroFormatter} object from the stored preferences.
	 * @param activityContext
	 * @throws TalreroFormatException 
	 */
	public TalreroFormatter(Activity activityContext) throws TalreroFormatException {
		
		try {
			PreferencesHandler preferencesHandler = new PreferencesHandler(activityContext);
			// The culture code is expected as "language-COUNTRY", for example "en-US"; getLocal
			// splits it on "-".
			cultureCode = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.CULTURE_CODE);
			Locale locale = getLocal(cultureCode);
			// Currency.getInstance throws IllegalArgumentException for a locale without a country,
			// and that is not turned into TalreroFormatException.
			Currency currency = Currency.getInstance(locale);
			currencySymbol = currency.getSymbol();
			currencyCode  = currency.getCurrencyCode();
	
			dateTimeFormat = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.DATETIMEFORMAT);
			if (Utilities.isNullOrEmpty(dateTimeFormat)) {
				dateTimeFormat = DEFAULT_DATE_TIME_FORMAT;
			}
	
			dateFormat = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.DATEFORMAT);
			if (Utilities.isNullOrEmpty(dateFormat)) {
				dateFormat = DEFAULT_DATE_FORMAT;
			}
	
			String scale = preferencesHandler.getSharedPreferenceValue(PreferencesHandler.DECIMAL_SCALE);
			// A value that is not a number throws NumberFormatException, which is not wrapped.
			// Example: "3" gives 3 fraction digits for amounts and rounding.
			this.scale = Utilities.isNullOrEmpty(scale) ? DEFAULT_SCALE : Integer.parseInt(scale);
		} catch (PreferencesHandler.SavePreferencesException e) {
			throw new TalreroFormatException("Build formatter failed, " + e.getMessage());
		}
	}
	
	/**
	 * Formats given amount to {@link Number} format.
	 * @param amount int value representing amount to format
	 * @return String value representing amount in talrero format
	 * @throws TalreroFormatException if formatting fails.
	 */
	public String formatNumber(int amount) throws TalreroFormatException {
		DecimalFormat numberFormatter = getNumberFormatter(cultureCode);
		// Integers are shown with grouping but no fraction, for example 1234567 as "1,234,567" in
		// en-US.
		numberFormatter.setMinimumFractionDigits(0);
		numberFormatter.setMaximumFractionDigits(0);
		return numberFormatter.format(amount);
	}
	
	/**
	 * Formats given amount to amount format.
	 * @param amount Double value representing amount to format
	 * @param minFactionDigits
	 * @param maxFactionDigits
	 * @return String value representing amount in talrero format
	 * @throws TalreroFormatException if formatting fails.
	 */
	private String formatAmount(Double amount, int minFactionDigits, int maxFactionDigits) throws TalreroFormatException {

		DecimalFormat decimalFormatter = getAmountFormatter(cultureCode, minFactionDigits, maxFactionDigits);
		// -1 means "leave as set", but getAmountFormatter has already applied both values, so
		// these calls repeat that setting.
		if (minFactionDigits != -1) {
			decimalFormatter.setMinimumFractionDigits(minFactionDigits);
		}
		if (maxFactionDigits != -1) {
			decimalFormatter.setMaximumFractionDigits(maxFactionDigits);
		}
		return decimalFormatter.format(amount);
	}
	
	/**
	 * Formats given amount to amount format.
	 * @param amount Double value representing amount to format
	 * @return String value representing amount in talrero format
	 * @throws TalreroFormatException if formatting fails.
	 */	
	public String formatAmount(Double amount) throws TalreroFormatException {
		// Minimum and maximum fraction digits are both the scale; with scale 2 and en-US, 1234.5
		// becomes "1,234.50".
		return formatAmount(amount, this.scale, this.scale);		
	}
	
	/**
	 * Converts the given amount representing local amount format to database amount format and returns the value. 
	 * 
	 * @param localAmountValue String value representing the value in local format
	 * @return Double value representing equivalent value in database format
	 * @throws TalreroFormatException when parsing fails
	 */
	public Double parseAmount(String localAmountValue) throws TalreroFormatException {
		try {
			DecimalFormat decimalFormatter = getAmountFormatter(cultureCode, this.scale, this.scale);
			// DecimalFormat.parse stops at the first character it cannot read, so "12.3abc" gives
			// 12.3 with no error. A null input is not caught as ParseException.
			return decimalFormatter.parse(localAmountValue).doubleValue();
		} catch (ParseException e) {
			throw new TalreroFormatException("" + e.getMessage());
		}
	}

	private DecimalFormat getAmountFormatter(String cultureCode, int minFactionDigits, int maxFactionDigits) {
		DecimalFormat decimalFormatter = getDecimalFormatter(cultureCode);
		// Keeps the separator even when there are no fraction digits; with scale 0, 5 is shown as
		// "5.".
		decimalFormatter.setDecimalSeparatorAlwaysShown(true);
		decimalFormatter.setMinimumFractionDigits(minFactionDigits);
		decimalFormatter.setMaximumFractionDigits(maxFactionDigits);
		return decimalFormatter;
	}
		
	private DecimalFormat getNumberFormatter(String cultureCode) {
		DecimalFormat numberFormatter = getDecimalFormatter(cultureCode);
		numberFormatter.setDecimalSeparatorAlwaysShown(false);
		return numberFormatter;
	}
	
	/**
	 * Rounds the given value to the configured scale.
	 * @param decimalValue
	 * @return
	 */
	public double round(double decimalValue) {
		// BigDecimal.valueOf uses the decimal string form of the double, so 2.675 stays 2.675 and
		// rounds to 2.68 at scale 2.
		BigDecimal bigDecimal = BigDecimal.valueOf(decimalValue);
		return bigDecimal.setScale(this.scale,BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public String convertToDBDateFormat(Date date) {
		return formatDateTime(DB_DATE_FORMAT, date);
	}
	
	public Date convertFromDBDateFormat(String dbDateString) throws ParseException {
		return parseDate(DB_DATE_FORMAT, dbDateString);
	}

	public String formatDateTime(String dbDateString) throws ParseException {
		return formatDateTime(dateTimeFormat, convertFromDBDateFormat(dbDateString));
	}

	public String formatDateTime(String dateFormat, Date date) {
		// Builds a new SimpleDateFormat on each call, so no formatter is shared between threads.
		// It uses the default locale and time zone.
		SimpleDateFormat dbDateFormat = new SimpleDateFormat(dateFormat);
		return dbDateFormat.format(date);
	}
	
	public String formatDateTime(Date date) {
		return formatDateTime(dateTimeFormat, date);
	}

	public String formatDate(Date date) {
		SimpleDateFormat dbDateFormat = new SimpleDateFormat(dateFormat);
		return dbDateFormat.format(date);
	}

	/**
	 * Converts database date time string (in <code>dateFmt</code> format) to
	 * {@link Date} representation.
	 * 
	 * @param dateFmt
	 *            expected input date time string
	 * @param dbDate
	 *            date as database String representation
	 * @return date as {@link Date} representation
	 * @throws ParseException
	 *             when parsing fails.
	 */
	public Date parseDate(String dateFmt, String dbDate) throws ParseException {
		SimpleDateFormat dbDateFormat = new SimpleDateFormat(dateFmt);
		return dbDateFormat.parse(dbDate);
	}	
	
	public static long getTimeDiffInMilliseconds(Date from, Date to) {
	    // Positive when to is after from; a negative result means to is earlier.
	    long mills = to.getTime() - from.getTime();
	    return mills;
	}
	
	public static long getTimeDiffInMinutes(Date from, Date to) {
		long diffInMilliseconds = getTimeDiffInMilliseconds(from, to);
	    // toMinutes cuts off the remainder, for example 119999 ms becomes 1 minute.
	    long minutes = TimeUnit.MILLISECONDS.toMinutes(diffInMilliseconds);
	    return minutes;
	}
	
	public static long getTimeDiffInHrs(Date from, Date to) {
		long diffInMilliseconds = getTimeDiffInMilliseconds(from, to);
	    long hours = TimeUnit.MILLISECONDS.toHours(diffInMilliseconds);
	    return hours;
	}
	
	public String getCurrencyCode() {
		return currencyCode;
	}
	
	public String getCurrencySymbol() {
		return currencySymbol;
	}

	private Locale getLocal(String cultureCode) {
		Locale locale = Locale.getDefault();
		if(!Utilities.isNullOrEmpty(cultureCode)) {
			// A code without "-" makes culturInfo[1] throw ArrayIndexOutOfBoundsException. A null
			// or empty code falls back to the device locale.
			String[] culturInfo = cultureCode.split("-");
			locale = new Locale(culturInfo[0], culturInfo[1]);
		}
		return locale;
	}
	
	public DecimalFormat getDecimalFormatter(String cultureCode) {
		// Casting to DecimalFormat assumes the NumberFormat returned for the locale is a
		// DecimalFormat.
		DecimalFormat decimalFormat = (DecimalFormat) DecimalFormat.getInstance(getLocal(cultureCode));
		return decimalFormat;
	}
}
