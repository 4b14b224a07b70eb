/*
 * Stand-in for the receipt host framework: the file lists that the host saved for its tasks.
 */
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public class DownloadListDetailService {

    private final Map<Long, List<DownloadListDetail>> listsByTask = new ConcurrentHashMap<>();

    public void save(long refId, List<DownloadListDetail> details) {
        listsByTask.put(refId, new ArrayList<>(details));
    }

    public List<DownloadListDetail> selectByRefId(long refId) {
        return listsByTask.getOrDefault(refId, new ArrayList<>());
    }
}
