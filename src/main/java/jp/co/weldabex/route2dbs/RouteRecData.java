/*
 * Read-only holder for one recorded route: its row id, route name and start time in epoch
 * milliseconds, filled by UploadActivity and displayed by RouteRecAdapter.
 */
package jp.co.weldabex.route2dbs;

public class RouteRecData {

    private long id;
    private String routeName;
    private long startDateTimeMillis;

    public RouteRecData(long id,String routeName, long startDateTimeMillis) {
        this.id = id;
        this.routeName = routeName;
        this.startDateTimeMillis = startDateTimeMillis;
    }

    public long getId() {
        return id;
    }

    public String getRouteName() {
        return routeName;
    }

    public long getStartDateTimeMillis() {
        return startDateTimeMillis;
    }
}
