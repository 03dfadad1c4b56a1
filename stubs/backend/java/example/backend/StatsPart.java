/*
 * Backend stand-in (not the app's code): the app's server can't be had here, so this small server answers the
 * app's calls on this machine. This part: points, statistics, tasks, rankings and the chart screens' figures.
 */
package example.backend;

import java.util.Map;

/** The backend's points, statistics, tasks, rankings and the chart screens' figures. */
public final class StatsPart extends Part {
    @Override
    protected void load() throws Exception {
    }

    @Override
    protected void routes(Map<String, Handler> routes) {
    }
}
