/*
 * Date picker made of three spinners for day, month and year. The month and year spinners share
 * one listener. Each change to either one rebuilds the day list to that month's length and keeps
 * the chosen day when it still fits. getDate reads the three selections back into a Calendar, and
 * the setters move selections by position.
 */
package ar.com.dorravan.doc24commons.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import ar.com.dorravan.doc24commons.R;

import java.util.ArrayList;
import java.util.Calendar;

public class PSDatePicker extends LinearLayout {

    private  ArrayList<String> years;
    private OnDateChange dateChangeListener;
    /**
     * Indexed by month spinner position, so positions of the months array must line up with this
     * table, starting at January. February is widened for leap years in updateDateView.
     */
    private int [] daysOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    private Spinner birthdayDate;
    private Spinner birthdayMonth;
    private Spinner birthdayYear;
    private Context context;

    public PSDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.element_psdatepicker, this, true);

        birthdayDate = findViewById(R.id.birthdayDate);

        ArrayList<String> datesArray = new ArrayList<>();
        for(int i = 1; i <= 31; i++){
            datesArray.add(String.valueOf(i));
        }

        ArrayAdapter<String> dateAdapter = new ArrayAdapter<>(context, R.layout.element_psspinner_datepicker, datesArray);
        dateAdapter.setDropDownViewResource(R.layout.element_psspinner_open);
        birthdayDate.setAdapter(dateAdapter);
        // Day 1 is the starting selection; this list is replaced once a month or year selection
        // fires the listener.
        birthdayDate.setSelection(0);

        birthdayMonth = findViewById(R.id.birthdayMonth);
        birthdayYear = findViewById(R.id.birthdayYear);
        updateYearView();
        ArrayAdapter<CharSequence> monthAdapter = ArrayAdapter.createFromResource(context,
                R.array.months, R.layout.element_psspinner_datepicker);
        monthAdapter.setDropDownViewResource(R.layout.element_psspinner_open);
        birthdayMonth.setAdapter(monthAdapter);

        dateChangeListener = new OnDateChange();
        birthdayMonth.setOnItemSelectedListener(dateChangeListener);
        birthdayYear.setOnItemSelectedListener(dateChangeListener);
    }

    private void updateDateView(int month, int year){
        int position = birthdayDate.getSelectedItemPosition();

        ArrayList<String> datesArray = new ArrayList<>();

        // month is a spinner position, so a value outside 0 to 11 throws
        // ArrayIndexOutOfBoundsException.
        int days = daysOfMonth[month];

        // For example, month 1 with a year divisible by four gives 29 days; otherwise it keeps the
        // table's 28.
        if(month == 1 && (year % 4) == 0){
            days = 29;
        }

        for(int i = 1; i <= days; i++){
            datesArray.add(String.valueOf(i));
        }

        ArrayAdapter<String> dateAdapter = new ArrayAdapter<>(context, R.layout.element_psspinner_datepicker, datesArray);
        dateAdapter.setDropDownViewResource(R.layout.element_psspinner_open);
        birthdayDate.setAdapter(dateAdapter);

        // For example, if day 31 was selected (position 30) and month 3 with 30 days is chosen,
        // then 30 >= 30, so the selection falls back to day 1.
        if(position >= days){
            position = 0;
        }

        birthdayDate.setSelection(position);

    }


    private void updateYearView(){
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        years = new ArrayList<>();

        // If the current year is Y, the list holds Y minus 1900 entries, oldest first, and the
        // last one, Y, is selected.
        for(int i = 1901; i <= currentYear; i++){
            years.add(String.valueOf(i));
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(context, R.layout.element_psspinner_datepicker, years);
        yearAdapter.setDropDownViewResource(R.layout.element_psspinner_open);
        birthdayYear.setAdapter(yearAdapter);
        birthdayYear.setSelection(birthdayYear.getCount()-1);

    }

    /**
     * For example, years = 5 gives eight entries, from the current year minus 5 to the current
     * year plus 2, and the last of these is selected.
     */
    public void setOnlyLastYears(int years){

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        this.years = new ArrayList<>();

        int addYears = 2;
        for(int i = (currentYear-years); i <= (currentYear + addYears); i++){
            this.years.add(String.valueOf(i));
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(context, R.layout.element_psspinner_datepicker, this.years);
        yearAdapter.setDropDownViewResource(R.layout.element_psspinner_open);
        birthdayYear.setAdapter(yearAdapter);
        birthdayYear.setSelection(birthdayYear.getCount()-1);

    }

    public Calendar getDate(){

        // Starts from the current moment, so the time of day from now stays in the returned
        // Calendar.
        Calendar date = Calendar.getInstance();

        date.set(Calendar.MONTH, birthdayMonth.getSelectedItemPosition());

        String day = (String) birthdayDate.getSelectedItem();
        String dayText = getResources().getString(R.string.day);

        // Returns null if the day entry is empty or equals the day placeholder string; the year is
        // checked the same way below.
        if (day == null || day.equalsIgnoreCase("") || day.equalsIgnoreCase(dayText)) return null;

        date.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));

        String year = (String) birthdayYear.getSelectedItem();
        String yearText = getResources().getString(R.string.year);

        if(year == null || year.equalsIgnoreCase("") || year.equalsIgnoreCase(yearText)) return null;

        date.set(Calendar.YEAR, Integer.valueOf(year));
        return date;
    }

    public void clear(){
        this.birthdayDate.setSelection(0);
        this.birthdayYear.setSelection(0);
        this.birthdayMonth.setSelection(0);
    }

    public PSDatePicker setYear(int year){
        // Scans every entry; if none equals year, the selection stays unchanged.
        for(int i = 0; i < this.years.size(); i++){
            int y = Integer.parseInt(this.years.get(i));
            if(y == year)
                this.birthdayYear.setSelection(i);
        }

        return this;
    }

    public PSDatePicker setMonth(int month){
        this.birthdayMonth.setSelection(month);
        return this;
    }

    public PSDatePicker setDate(int day){
        // day is 1-based, so the day list must already hold that day; for example, setDate(31)
        // needs a 31-day month selected.
        this.birthdayDate.setSelection(day - 1);
        return this;
    }



    private class OnDateChange implements AdapterView.OnItemSelectedListener{

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int month = birthdayMonth.getSelectedItemPosition();
            int year;

            try{
                // A year entry that is not numeric, such as a placeholder, skips the rebuild.
                year = Integer.parseInt((String) birthdayYear.getSelectedItem());
                updateDateView(month, year);
            }catch (NumberFormatException ex){
                // Non-numeric year selected: keep the current day list
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //No-op
        }
    }

}
