// Stand-in for the AMap search SDK's PoiSearch: searches the stand-in's PoiTable instead of AMap's servers and answers on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiTable;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageNum = 0;   // 页码从0开始
        private int pageSize = 20;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Query)) {
                return false;
            }
            Query q = (Query) o;
            return same(keyword, q.keyword) && same(type, q.type) && same(city, q.city)
                    && pageNum == q.pageNum && pageSize == q.pageSize;
        }

        @Override
        public int hashCode() {
            return (String.valueOf(keyword) + '|' + type + '|' + city + '|' + pageNum + '|' + pageSize).hashCode();
        }

        private static boolean same(String a, String b) {
            return a == null ? b == null : a.equals(b);
        }
    }

    private final Context context;
    private final Query query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Places whose name or address holds the keyword, in the query's city, one page of them. For
     * a city the table does not know, no places but the cities that hold matches.
     */
    public void searchPOIAsyn() {
        // The table is searched right here on the calling thread and only the listener call is
        // posted, whereas the SDK does its search off the calling thread.
        ArrayList<PoiItem> pois = new ArrayList<>();
        List<SuggestionCity> cities = new ArrayList<>();
        if (PoiTable.knowsCity(query.city)) {
            List<PoiTable.Row> rows = PoiTable.search(query.keyword, query.type, query.city);
            int from = query.pageNum * query.pageSize;
            for (int i = from; i < rows.size() && i < from + query.pageSize; i++) {
                PoiTable.Row row = rows.get(i);
                pois.add(new PoiItem(row.name, new LatLonPoint(row.lat, row.lng), row.address));
            }
        } else {
            List<PoiTable.City> seen = new ArrayList<>();
            for (PoiTable.Row row : PoiTable.search(query.keyword, query.type, "")) {
                if (!seen.contains(row.city)) {
                    seen.add(row.city);
                    cities.add(new SuggestionCity(row.city.name, row.city.cityCode, row.city.adCode));
                }
            }
        }
        final PoiResult result = new PoiResult(query, pois, cities);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Always reported as success (1000): this stub never passes an error code,
                    // unlike the SDK, and it never calls onPoiItemSearched.
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
