/*
 * Shows one month as a grid of day buttons under a title and a Monday-first weekday row. The state
 * lives in the adapter: the selected day, month and year, plus the leading blank cells and day
 * count derived from them. Each change goes through the adapter first: the arrows call
 * schimbaLuna, updateDate calls seteazaData and a cell tap sets the day. Month changes then call
 * reimprospateaza, which rewrites the title, resizes the grid to whole weeks and asks the grid to
 * redraw. The adapter must exist before the first reimprospateaza, since that reads its month and
 * cell count.
 */
package PridaVik.Calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import eu.telvivio.lupagps.R;

import shared.Modul;

/**
 * Month grid calendar: a header with the previous/next month arrows and the month name, a row of
 * weekday names (Monday first) and one cell per day. A tap on a day selects it; the selected day,
 * month (1-12) and year are read back through adapter.
 */
public class LupaCalendar extends LinearLayout {

    /**
     * Public so callers can read the chosen date through its getters; replacing it would leave
     * calendarView drawing the old adapter.
     */
    public GridCellAdapter adapter;

    private TextView currentMonth;
    private ImageView prevMonth, nextMonth;
    private GridView calendarView;
    private LinearLayout calendarHeader;
    /**
     * Set once here and used for both the weekday and the month names, so a later language change
     * is not picked up by this view.
     */
    private Locale limba;

    public LupaCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.calendar_view, this);

        // Month and weekday names in the app's language: 0 = Romanian, 1 = English, 2 = Hungarian.
        if (Modul.limbaCurenta == 1) {
            limba = Locale.ENGLISH;
        } else if (Modul.limbaCurenta == 2) {
            limba = new Locale("hu");
        } else {
            limba = new Locale("ro");
        }

        currentMonth = (TextView) findViewById(R.id.currentMonth);
        prevMonth = (ImageView) findViewById(R.id.prevMonth);
        nextMonth = (ImageView) findViewById(R.id.nextMonth);
        calendarView = (GridView) findViewById(R.id.calendar);
        calendarHeader = (LinearLayout) findViewById(R.id.calendarheader);

        // Runs once, after calendarHeader is found; a second call would append another seven
        // labels.
        incarcaZileleSaptamanii();

        Calendar azi = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the +1 gives the 1-12 month the adapter expects.
        adapter = new GridCellAdapter(azi.get(Calendar.DAY_OF_MONTH), azi.get(Calendar.MONTH) + 1, azi.get(Calendar.YEAR));
        calendarView.setAdapter(adapter);
        reimprospateaza();

        prevMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected day number carries over, clamped to the new month: 31 March 2023
                // goes back to 28 February 2023.
                adapter.schimbaLuna(-1);
                reimprospateaza();
            }
        });

        nextMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.schimbaLuna(1);
                reimprospateaza();
            }
        });
    }

    /**
     * month is 1-12. A day past the end of the month is brought back to its last day.
     */
    public void updateDate(int year, int month, int day) {
        adapter.seteazaData(day, month, year);
        reimprospateaza();
    }

    private void incarcaZileleSaptamanii() {
        // The returned array is indexed by the Calendar.SUNDAY..SATURDAY constants, so ordine
        // picks the names out Monday first.
        String[] zile = new DateFormatSymbols(limba).getShortWeekdays();
        int[] ordine = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        for (int zi : ordine) {
            TextView lbl = new TextView(getContext());
            lbl.setText(zile[zi]);
            lbl.setGravity(Gravity.CENTER);
            lbl.setTextColor(Color.parseColor("#555555"));
            lbl.setTextSize(12);
            // Width 0 with weight 1 gives each of the seven labels an equal share of the header
            // width.
            calendarHeader.addView(lbl, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void reimprospateaza() {
        // getMonths counts from 0, hence the -1 on the adapter's 1-12 month.
        String numeLuna = new DateFormatSymbols(limba).getMonths()[adapter.getMonth() - 1];
        if (numeLuna.length() > 0) {
            numeLuna = numeLuna.substring(0, 1).toUpperCase(limba) + numeLuna.substring(1);
        }
        currentMonth.setText(numeLuna + " " + adapter.getYear());

        // The grid gets the height of its rows, so it shows whole weeks in any parent.
        int randuri = (adapter.getCount() + 6) / 7;
        float densitate = getResources().getDisplayMetrics().density;
        int inaltimeRand = Math.round(40 * densitate);
        int spatiu = Math.round(2 * densitate);
        ViewGroup.LayoutParams lp = calendarView.getLayoutParams();
        // At density 2, five rows give 5 * 80 + 4 * 4 = 416 pixels, with a gap only between rows.
        lp.height = randuri * inaltimeRand + (randuri - 1) * spatiu;
        calendarView.setLayoutParams(lp);

        // Needed after a month change because getCount and every cell's day can change.
        adapter.notifyDataSetChanged();
    }

    /**
     * Non-static inner class so getView can use the enclosing view's getContext.
     */
    public class GridCellAdapter extends BaseAdapter {

        private int zi, luna, an;
        /**
         * Derived from luna and an, and recomputed only in seteazaData.
         */
        private int celuleGoale, zileInLuna;

        GridCellAdapter(int zi, int luna, int an) {
            seteazaData(zi, luna, an);
        }

        void seteazaData(int zi, int luna, int an) {
            this.luna = luna;
            this.an = an;

            Calendar c = Calendar.getInstance();
            // clear() drops the current time fields, so the results below depend only on the year
            // and month set next.
            c.clear();
            // Calendar.set takes a 0-based month. If the 1st is a Sunday, DAY_OF_WEEK is 1 and (1
            // + 5) % 7 gives 6 blank cells; a Monday gives (2 + 5) % 7 = 0.
            c.set(an, luna - 1, 1);
            zileInLuna = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Empty cells before the 1st: Monday = 0 ... Sunday = 6.
            celuleGoale = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;

            // Clamps into 1..zileInLuna: day 31 in April becomes 30, and 0 or a negative day
            // becomes 1.
            this.zi = Math.max(1, Math.min(zi, zileInLuna));
        }

        /**
         * Wraps across the year: month 1 with -1 becomes month 12 of the previous year, and month
         * 12 with +1 becomes month 1 of the next.
         */
        void schimbaLuna(int cuCate) {
            int l = luna + cuCate;
            int a = an;
            if (l < 1) {
                l = 12;
                a--;
            } else if (l > 12) {
                l = 1;
                a++;
            }
            seteazaData(zi, l, a);
        }

        public int getCurrentDayOfMonth() {
            return zi;
        }

        public int getMonth() {
            return luna;
        }

        public int getYear() {
            return an;
        }

        @Override
        public int getCount() {
            // No cells are added after the last day, so the final row may be partly filled.
            return celuleGoale + zileInLuna;
        }

        /**
         * The day of the month in that cell, or null for the empty cells before the 1st.
         */
        @Override
        public Object getItem(int position) {
            // Otherwise returns the day as an Integer, worked out from the position the same way
            // as getView.
            if (position < celuleGoale) return null;
            return position - celuleGoale + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.calendar_screen_gridcell, parent, false);
            }
            // A recycled row may come from a blank, selected or today cell, so each branch below
            // resets visibility, text, listener and background.
            Button gridcell = (Button) row.findViewById(R.id.calendar_day_gridcell);

            if (position < celuleGoale) {
                gridcell.setText("");
                // INVISIBLE rather than GONE keeps the cell's space, so each day stays under its
                // weekday column; the listener is removed so a recycled blank cell cannot select a
                // day.
                gridcell.setVisibility(View.INVISIBLE);
                gridcell.setOnClickListener(null);
                return row;
            }

            final int ziCelula = position - celuleGoale + 1;
            gridcell.setVisibility(View.VISIBLE);
            gridcell.setText(String.valueOf(ziCelula));

            Calendar azi = Calendar.getInstance();
            // Today is read again for every cell as it is drawn, so the mark follows the clock on
            // each redraw.
            boolean esteAzi = azi.get(Calendar.YEAR) == an && azi.get(Calendar.MONTH) + 1 == luna && azi.get(Calendar.DAY_OF_MONTH) == ziCelula;

            // The selected style wins over the today style when both match the same cell.
            if (ziCelula == zi) {
                gridcell.setBackgroundResource(R.drawable.calendar_bg_orange);
                gridcell.setTextColor(Color.WHITE);
            } else if (esteAzi) {
                gridcell.setBackgroundResource(R.drawable.calendar_bg_cday_orange);
                gridcell.setTextColor(Color.parseColor("#222222"));
            } else {
                gridcell.setBackgroundResource(R.drawable.calendar_tile);
                gridcell.setTextColor(Color.parseColor("#222222"));
            }

            gridcell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the day changes; month and year stay the same, and the title, which
                    // shows no day, is left as it is.
                    zi = ziCelula;
                    // A full redraw takes the highlight off the previously selected cell.
                    notifyDataSetChanged();
                }
            });
            return row;
        }
    }
}
