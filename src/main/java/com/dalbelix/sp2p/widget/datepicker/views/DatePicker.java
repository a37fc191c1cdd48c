/*
 * Draws one month as a calendar: a title bar with the year and month, a row of week names, and up
 * to six rows of day cells, all coloured from the DPTManager theme. setDate and the display
 * setters only store values and redraw, and onDraw recomputes every cell from year, month and
 * weekStart on each pass. In SINGLE mode a tap on a day cell moves the selection circle to it; the
 * choice is only drawn and no listener is told.
 */
package com.dalbelix.sp2p.widget.datepicker.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.dalbelix.sp2p.utils.DateFormatUtils;
import com.dalbelix.sp2p.widget.datepicker.bizs.calendars.DPCManager;
import com.dalbelix.sp2p.widget.datepicker.bizs.decors.DPDecor;
import com.dalbelix.sp2p.widget.datepicker.bizs.themes.DPTManager;
import com.dalbelix.sp2p.widget.datepicker.bizs.themes.DPTheme;
import com.dalbelix.sp2p.widget.datepicker.cons.DPMode;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One month as a title bar, a week-name row and a grid of days, in the DPTManager theme. Days
 * DPCManager marks get the decor's background, earlier days of the month its top-right mark.
 */
public class DatePicker extends View {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so index 0 is Sunday and 6 is Saturday.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Keys are month-day with no leading zeros, such as "10-1", the same form as md built in
     * onDraw.
     */
    private static final Map<String, String> FESTIVALS = new HashMap<String, String>();
    /**
     * These days use the holiday colour and get the rest mark; the keys have the same month-day
     * form.
     */
    private static final Set<String> HOLIDAYS = new HashSet<String>(Arrays.asList("1-1", "5-1", "10-1", "10-2", "10-3"));

    static {
        String[] f = {"1-1", "元旦", "2-14", "情人节", "3-8", "妇女节", "5-1", "劳动节", "6-1", "儿童节", "10-1", "国庆节", "12-25", "圣诞节"};
        // The array holds pairs of key then name, so i steps by 2 and the length must stay even.
        for (int i = 0; i < f.length; i += 2) FESTIVALS.put(f[i], f[i + 1]);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * month runs 1-12, unlike Calendar's 0-11. selectedDay is a day of the month and is not
     * checked against the month's length.
     */
    private int year, month, selectedDay, weekStart;
    private boolean festivalDisplay = true, todayDotDisplay = true, todayBGDisplay = true,
            decorBGFontColorChange = true, holidayDisplay = true, deferredDisplay = true;
    private DPMode mode = DPMode.SINGLE;
    private DPDecor decor;

    public DatePicker(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        Calendar c = Calendar.getInstance();
        // Starts on the current month with today selected and rows beginning on Sunday.
        setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 0);
    }

    /** Shows month (1-12) of year with day selected; weekStart 0 starts the rows on Sunday, 1 on Monday. */
    public void setDate(int year, int month, int day, int weekStart) {
        this.year = year;
        this.month = month;
        this.selectedDay = day;
        this.weekStart = weekStart;
        requestLayout();
        invalidate();
    }

    public void setFestivalDisplay(boolean display) {
        festivalDisplay = display;
        invalidate();
    }

    public void setTodayDotDisplay(boolean display) {
        todayDotDisplay = display;
        invalidate();
    }

    public void setTodayBGDisplay(boolean display) {
        todayBGDisplay = display;
        invalidate();
    }

    /** Whether decorated days draw their number in the background colour. */
    public void setDecorBGFontColorChange(boolean change) {
        decorBGFontColorChange = change;
        invalidate();
    }

    public void setHolidayDisplay(boolean display) {
        holidayDisplay = display;
        invalidate();
    }

    /** Whether rest days get a "休" mark. */
    public void setDeferredDisplay(boolean display) {
        deferredDisplay = display;
        invalidate();
    }

    public void setMode(DPMode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setDPDecor(DPDecor decor) {
        this.decor = decor;
        invalidate();
    }

    private float titleHeight() {
        return 44 * density;
    }

    private float weekHeight() {
        return 28 * density;
    }

    /**
     * clear() drops the time fields so the calendar is midnight of the 1st; month - 1 converts to
     * Calendar's 0-based month.
     */
    private Calendar firstDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c;
    }

    private int firstColumn(Calendar first) {
        // Gives the column of the 1st. DAY_OF_WEEK runs from 1 (Sunday) to 7, so minus 1 gives
        // 0-6, minus weekStart moves Monday-first rows along, and +7 keeps the modulo
        // non-negative. A month starting on Sunday with weekStart 1 gives (1 - 1 - 1 + 7) % 7 = 6,
        // the last column.
        return (first.get(Calendar.DAY_OF_WEEK) - 1 - weekStart + 7) % 7;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        // The height is the title plus the week row plus six cell rows, each 0.8 of a seventh of
        // the width, which fits any month. A width of 700 px at density 2 gives 88 + 56 + 6 * 80 =
        // 624.
        setMeasuredDimension(width, (int) (titleHeight() + weekHeight() + 6 * width / 7f * 0.8f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // In NONE mode touches are not taken, so the parent receives them.
        if (mode != DPMode.SINGLE) return false;
        // Only the up event selects a day; returning true for the down event is what lets the up
        // event arrive.
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            float cw = getWidth() / 7f, ch = cw * 0.8f;
            float y = e.getY() - titleHeight() - weekHeight();
            Calendar first = firstDay();
            // Row times 7 plus column gives the cell index, and subtracting the 1st's column gives
            // the day. With the 1st in column 3, a tap in row 1, column 2 gives 7 + 2 - 3 + 1 = 7.
            int day = (int) (y / ch) * 7 + (int) (e.getX() / cw) - firstColumn(first) + 1;
            // y >= 0 is needed because a small negative y / ch truncates to row 0. Taps on the
            // title or week rows, and on blank cells before the 1st or after the last day, leave
            // the selection as it is.
            if (y >= 0 && day >= 1 && day <= first.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                selectedDay = day;
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The theme must have been set through DPTManager.initCalendar before the first draw.
        DPTheme theme = DPTManager.getInstance().getTheme();
        float w = getWidth(), cw = w / 7f, ch = cw * 0.8f, th = titleHeight(), wh = weekHeight();
        canvas.drawColor(theme.colorBG());
        paint.setColor(theme.colorTitleBG());
        canvas.drawRect(0, 0, w, th, paint);
        paint.setColor(theme.colorTitle());
        paint.setTextSize(17 * density);
        canvas.drawText(year + "年" + month + "月", w / 2, centerY(th / 2), paint);
        paint.setTextSize(13 * density);
        for (int c = 0; c < 7; c++) {
            // Column c shows weekday (c + weekStart) % 7, so Monday-first rows put Sunday (0) in
            // the last column.
            int dow = (c + weekStart) % 7;
            paint.setColor(dow == 0 || dow == 6 ? theme.colorWeekend() : theme.colorG());
            canvas.drawText(WEEK[dow], cw * c + cw / 2, centerY(th + wh / 2), paint);
        }
        Calendar day = firstDay();
        Calendar now = Calendar.getInstance();
        // Days are matched by formatted string, so a day is recognised as today or decorated only
        // if the dates given to DPCManager use the format that DateFormatUtils.formatDate
        // produces.
        String today = DateFormatUtils.formatDate(now.getTimeInMillis());
        int first = firstColumn(day), days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        Rect rect = new Rect();
        for (int d = 1; d <= days; d++) {
            // The calendar of the 1st is moved forward day by day, so each day is midnight of that
            // date when it is compared with now.
            day.set(Calendar.DAY_OF_MONTH, d);
            int idx = first + d - 1, col = idx % 7;
            // idx / 7 is the row and idx % 7 the column; each cell is cw wide and ch tall, placed
            // below the title and week rows.
            rect.set((int) (col * cw), (int) (th + wh + idx / 7 * ch), (int) ((col + 1) * cw), (int) (th + wh + (idx / 7 + 1) * ch));
            String key = DateFormatUtils.formatDate(day.getTimeInMillis()), md = month + "-" + d;
            boolean isToday = key.equals(today), decorated = DPCManager.getInstance().isDecorBG(key);
            float r = Math.min(rect.width(), rect.height()) * 0.4f;
            // Backgrounds are drawn first (selection, then today, then the decor) so the number
            // drawn afterwards stays on top; today's circle covers the selection circle when both
            // fall on the same day.
            if (mode == DPMode.SINGLE && d == selectedDay) {
                paint.setColor(theme.colorBGCircle());
                canvas.drawCircle(rect.centerX(), rect.centerY(), r, paint);
            }
            if (todayBGDisplay && isToday) {
                paint.setColor(theme.colorToday());
                canvas.drawCircle(rect.centerX(), rect.centerY(), r, paint);
            }
            if (decor != null) {
                // Today's midnight is before the current time, so the isToday test keeps today
                // from getting the past-day mark.
                if (decorated) decor.drawDecorBG(canvas, rect, paint);
                else if (day.before(now) && !isToday) decor.drawDecorTR(canvas, rect, paint);
            }
            int dow = day.get(Calendar.DAY_OF_WEEK);
            // Colour priority is decorated with font change, then holiday, then weekend, then
            // plain; a decorated "1-1" is drawn in the background colour, not the holiday colour.
            if (decorated && decorBGFontColorChange) paint.setColor(theme.colorBG());
            else if (holidayDisplay && HOLIDAYS.contains(md)) paint.setColor(theme.colorHoliday());
            else if (dow == Calendar.SUNDAY || dow == Calendar.SATURDAY) paint.setColor(theme.colorWeekend());
            else paint.setColor(theme.colorG());
            boolean festival = festivalDisplay && FESTIVALS.containsKey(md);
            paint.setTextSize(15 * density);
            // When the day has a festival, the number moves up by a third of r so that the
            // festival name fits below it.
            canvas.drawText(String.valueOf(d), rect.centerX(), centerY(festival ? rect.centerY() - r / 3 : rect.centerY()), paint);
            // The small size is set before the branches so that both the festival name and the
            // rest mark use it.
            paint.setTextSize(9 * density);
            if (festival) {
                paint.setColor(theme.colorF());
                canvas.drawText(FESTIVALS.get(md), rect.centerX(), centerY(rect.centerY() + r / 2), paint);
            }
            if (deferredDisplay && HOLIDAYS.contains(md)) {
                paint.setColor(theme.colorHoliday());
                // The rest mark sits near the cell's top-right corner, 8 dp in from the right
                // edge, with its baseline 10 dp below the top.
                canvas.drawText("休", rect.right - 8 * density, rect.top + 10 * density, paint);
            }
            if (todayDotDisplay && isToday) {
                paint.setColor(theme.colorToday());
                canvas.drawCircle(rect.centerX(), rect.bottom - 4 * density, 2 * density, paint);
            }
        }
    }

    /** Baseline that centres the current text size on y. */
    private float centerY(float y) {
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs are centred on y; it uses the paint's current text size,
        // so set the size before calling.
        return y - (paint.ascent() + paint.descent()) / 2;
    }
}
