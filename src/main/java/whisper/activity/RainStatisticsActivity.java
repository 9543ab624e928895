/*
 * Shows a rain statistics table configured by the ProductJsonData extra: pipe-separated attributes
 * give the column names and ids, the extras give one segment per group, mapping the label to an
 * id, and an optional spinner offers intervals. The header row comes from the column map, and the
 * table, column map, loading view, cache and date fields are left package-visible. Every change of
 * segment or spinner goes through startQuery, which cancels any running RainStatisticsLoadTask and
 * starts a new one with the selected group's id and interval. The initial query comes either from
 * the spinner's first selection callback or, with no spinner adapter, straight from onCreate.
 */
package whisper.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import whisper.config.MenuItem;
import whisper.ui.LoadingView;
import whisper.ui.TitleBar;
import whisper.ui.ThemeColors;
import whisper.ui.button.SegmentedRadioGroup;

public class RainStatisticsActivity extends Activity implements AdapterView.OnItemSelectedListener,
        RadioGroup.OnCheckedChangeListener {
    TableLayout tableLayout;
    /**
     * Display name to column id in insertion order, which fixes the header order; for example
     * "A|B" with "a|b" gives A→a and B→b.
     */
    LinkedHashMap columns = new LinkedHashMap();
    /**
     * Spinner entries from intervalList split on '|'; null when the attribute is absent.
     */
    private String[] intervals;
    private SegmentedRadioGroup hoursGroup;
    private Spinner citySpinner;
    LoadingView loadingView;
    private MenuItem productData;
    private TitleBar titleBar;
    HashMap columnCache = new HashMap();
    Date date;
    /**
     * The running load, kept so a newer query can cancel it.
     */
    private RainStatisticsLoadTask queryTask;

    /**
     * One centred, black, 15sp TextView per string, added in array order as the row's cells.
     */
    final TableRow createRow(String[] items) {
        TableRow v = new TableRow(this);
        for (String item : items) {
            TextView tv = new TextView(this);
            tv.setText(item);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(15.0f);
            tv.setTextColor(Color.BLACK);
            v.addView(tv);
        }
        return v;
    }

    final void refreshHeader() {
        // Removes every row, data rows included, then adds the header back as the only row.
        this.tableLayout.removeAllViews();
        Set keySet = this.columns.keySet();
        String[] items = new String[keySet.size()];
        keySet.toArray(items);
        TableRow row = createRow(items);
        row.setBackgroundColor(ThemeColors.BLUE_GRAY);
        this.tableLayout.addView(row);
    }

    private void startQuery() {
        if (this.queryTask != null)
            this.queryTask.cancel(true);
        // getCheckedRadioButtonId returns -1 when nothing is checked, and then no query starts;
        // the id is used as a child index, so segment ids are expected to equal their positions.
        int idx = this.hoursGroup.getCheckedRadioButtonId();
        if (idx >= 0) {
            RadioButton cb = (RadioButton) this.hoursGroup.getChildAt(idx);
            String groupName = cb.getText().toString();
            // The segment label is the key into the extras; its value is the id sent to the load
            // task.
            String id = (String) this.productData.getExtras().get(groupName);
            int selected = this.citySpinner.getSelectedItemPosition();
            // the first spinner entry means no interval filter
            String interval = selected <= 0 ? null : this.intervals[selected];
            this.queryTask = new RainStatisticsLoadTask(this);
            this.queryTask.load(id, interval);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        startQuery();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.productData = MenuItem.fromJson(android.support.v4.a.a.parseJson(getIntent().getStringExtra("ProductJsonData")));
        String temp = this.productData.getAttribute("intervalList");
        if (temp != null) {
            this.intervals = temp.split("\\|");
        }
        String names = this.productData.getAttribute("tableColumnName");
        String values = this.productData.getAttribute("tableColumnId");
        String[] nameList = names.split("\\|");
        String[] valueList = values.split("\\|");
        // When the two lists differ in length, no column is added and the header row has no cells.
        if (nameList.length == valueList.length) {
            for (int idx = 0; idx < nameList.length; idx++) {
                this.columns.put(nameList[idx], valueList[idx]);
            }
        }
        if (getParent() == null) {
            // It must be requested before setContentView.
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        }
        setContentView(R.layout.rain_statistics);
        this.tableLayout = (TableLayout) findViewById(R.id.rain_table);
        // The header is built before any data arrives; it is the only row until a load adds more.
        refreshHeader();
        RelativeLayout hoursBar = (RelativeLayout) findViewById(R.id.rain_hoursbar);
        this.hoursGroup = new SegmentedRadioGroup(this);
        LinkedHashMap hoursMap = this.productData.getExtras();
        String[] hours = new String[hoursMap.size()];
        // Keys are copied in map order, so the segments appear in the same order as the extras.
        Iterator it = hoursMap.keySet().iterator();
        int idx = 0;
        while (it.hasNext()) {
            hours[idx] = ((String) it.next());
            idx++;
        }

        this.hoursGroup.addSegments(hours);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        hoursBar.addView(this.hoursGroup, params);
        // Checked before the listener is attached, so this initial check starts no query.
        this.hoursGroup.check(0);
        this.hoursGroup.setOnCheckedChangeListener(this);
        this.citySpinner = ((Spinner) findViewById(R.id.rain_city));
        // Setting an adapter makes the spinner report its first selection, which calls
        // onItemSelected and runs the first query.
        if (this.intervals != null) {
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, this.intervals);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.citySpinner.setAdapter(adapter);
            this.citySpinner.setOnItemSelectedListener(this);
        } else {
            // Without an interval list, the spinner bar is removed from the layout.
            findViewById(R.id.spinner_bar).setVisibility(View.GONE);
        }
        if (getParent() == null) {
            this.titleBar = new TitleBar(this);
        } else {
            this.titleBar = startActivity.titleBar;
        }
        this.loadingView = new LoadingView(this);
        // Overlaid on the content and hidden until a load shows it.
        addContentView(this.loadingView, this.loadingView.getLayoutParams());
        this.loadingView.setVisibility(LoadingView.INVISIBLE);
        // with a spinner the first query is started by its selection callback
        if (this.citySpinner.getAdapter() == null)
            startQuery();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        startQuery();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.a.a.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.a.a.b(this);
        // The shared title bar is reset on every resume; the title and back label are set only
        // when running standalone.
        this.titleBar.reset();
        if (getParent() == null) {
            this.titleBar.setTitle("风况");
            this.titleBar.setLeftLabel("返回");
        }
    }
}
