// Stand-in for the analytics SDK's common-parameters callback: the app hands it to ReportClient,
// which adds its params to every event it is sent.
package unnamed;

import java.util.Map;

public interface CommonParams {
    Map<String, String> getParams();
}
