/*
 * Checks how many module mappers each DataBinderMapperImpl collects: 11 for the app's, 4 for the
 * permission module's.
 */
package material.com.top;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DataBinderMapperImplTest {
    @Test
    public void collectsTheModuleMappers() {
        assertEquals(11, new DataBinderMapperImpl().collectDependencies().size());
        assertEquals(4, new com.dornezo.permission.DataBinderMapperImpl().collectDependencies().size());
    }
}
