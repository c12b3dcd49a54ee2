/*
 * Filters a shared list of IFilterable items for an ArrayAdapter, driven by a constraint string of
 * the form key=integer pairs joined by semicolons. performFiltering parses the string into a map
 * and keeps each original item whose accept method takes that map. publishResults then refills the
 * adapter's filtered list in place and notifies the adapter. Both steps hold the caller-supplied
 * lock, so the owner of the two lists must guard its own reads and writes with the same object.
 */
package com.qualatec.twschool.widget.filter;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.qualatec.twschool.bean.IdNameBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherCourseArrayFilter extends Filter {

    public static final String CONSTRAINT_SEPARATOR = ";";
    public static final String CONSTRAINT_KEY_VALUE_SEPARATOR = "=";
    // Grade filter key
    public static final String FILTER_GRADE = "grade";
    // Subject filter key
    public static final String FILTER_SUBJECT = "subject";
    // Course type key
    public static final String FILTER_COURSE_TYPE = "courseType";

    private ArrayAdapter<IFilterable> adapter;
    private List<IFilterable> originalData = null;
    private List<IFilterable> filteredData = null;
    private Object filteredDataLock;

    /**
     * The two lists are kept by reference, not copied: originalData is only read, and filteredData
     * is cleared and refilled by publishResults.
     */
    public TeacherCourseArrayFilter(final Object filteredDataLock, final List originalData, final List filteredData, final ArrayAdapter adapter){
        super();
        this.filteredDataLock = filteredDataLock;
        this.originalData = originalData;
        this.filteredData = filteredData;
        this.adapter = adapter;
    }

    protected FilterResults performFiltering(CharSequence constraint) {
        final FilterResults results = new FilterResults();

        // Params = grade=1;subject=2;courseType=11;courseTeaType=101;

        final Map<String, Integer> maps = toConstraintMap(constraint.toString());

        final List<IFilterable> filterable = new ArrayList<>();

        synchronized (filteredDataLock){
            for(IFilterable f : originalData){
                if(f.accept(maps)){
                    filterable.add(f);
                }
            }
        }

        results.count = filterable.size();
        results.values = filterable;

        return results;
    }

    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        adapter.setNotifyOnChange(false); // We want change filteredData only.
        synchronized (filteredDataLock){
            filteredData.clear();
            filteredData.addAll((List)filterResults.values);
        }

        // An empty result invalidates the adapter's data set; any match only reports a change.
        if(filterResults.count > 0) {
            adapter.notifyDataSetChanged();
        }else{
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Each semicolon-separated field must be key=integer, e.g. "grade=1;subject=2" gives {grade=1,
     * subject=2}; a repeated key keeps the last value.
     */
    public static Map<String, Integer> toConstraintMap(String str){
        String[] fields = str.split(CONSTRAINT_SEPARATOR);
        Map<String, Integer> maps = new HashMap<String, Integer>();
        for(int i = 0; i < fields.length; i++){
            String[] kvs = fields[i].split(CONSTRAINT_KEY_VALUE_SEPARATOR);
            maps.put(kvs[0], Integer.valueOf(kvs[1]));
        }
        return maps;
    }

    /**
     * Writes key=id; for each entry in the map's iteration order and then drops the final
     * separator, so {grade→id 1} gives "grade=1"; it expects a non-empty map.
     */
    public static String toConstraintString(Map<String, IdNameBase> maps){
        StringBuilder builder = new StringBuilder();
        for(Map.Entry<String, IdNameBase> entry : maps.entrySet()){
            builder.append(entry.getKey());
            builder.append(CONSTRAINT_KEY_VALUE_SEPARATOR);
            builder.append(entry.getValue().id);
            builder.append(CONSTRAINT_SEPARATOR);
        }

        String string = builder.substring(0, builder.length() - 1);
        return string;
    }
}
