/*
 * Retry record storage: batch insert, delete and update, listing all, clearing, and lookup by
 * action id.
 */
package retry;

import java.util.List;

public interface RetryDao {

    public void insert(RetryRecord ...records);

    void delete(RetryRecord ...records);

    void update(RetryRecord ...records);

    List<RetryRecord> getAll();

    void deleteAll();

    RetryRecord findByActionId(String actionId);
}
