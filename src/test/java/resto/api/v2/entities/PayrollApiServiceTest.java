/*
 * Exercises the v2 payroll list endpoint against a test server started once for the class and
 * stopped after it. The single test saves two departments and four payrolls that differ by
 * department, month and status. It then checks which document numbers the list returns for a March
 * window, with and without deleted documents, and expects 409 when the department filter is left
 * out.
 */
package resto.api.v2.entities;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import resto.api.ApiTestServer;
import resto.back.documents.DocumentStatus;
import resto.back.employees.payroll.Payroll;
import resto.chain.corporation.Department;
import resto.db.Guid;
import resto.utils.DateInterval;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static resto.api.ApiTestServer.get;
import static resto.api.ApiTestServer.read;

class PayrollApiServiceTest {

    @BeforeAll
    static void start() {
        ApiTestServer.start();
    }

    @AfterAll
    static void stop() {
        ApiTestServer.stop();
    }

    @Test
    void payrollsOfADepartmentForAPeriod() {
        Department cafe = new Department(Guid.next(), "Cafe");
        cafe.save();
        Department bar = new Department(Guid.next(), "Bar");
        bar.save();
        payroll("P1", cafe, 3, DocumentStatus.NEW);
        payroll("P2", bar, 3, DocumentStatus.NEW);
        payroll("P3", cafe, 3, DocumentStatus.DELETED);
        payroll("P4", cafe, 4, DocumentStatus.NEW);

        // P2 belongs to the other department, P3 is deleted and P4 falls in April, so only P1
        // matches by default; includeDeleted adds P3.
        String march = "v2/payrolls/list?dateFrom=2024-03-01&dateTo=2024-03-31&department=" + cafe.getId();
        assertEquals(List.of("P1"), read(get(march)).findValuesAsText("documentNumber"));
        assertEquals(List.of("P1", "P3"), read(get(march + "&includeDeleted=true")).findValuesAsText("documentNumber"));
        assertEquals(409, get("v2/payrolls/list?dateFrom=2024-03-01&dateTo=2024-03-31").statusCode());
    }

    private static void payroll(String number, Department department, int month, DocumentStatus status) {
        LocalDate start = LocalDate.of(2024, month, 1);
        // For month 3 the document date is 1 March plus 27 days, the 28th, and the period runs
        // from 1 March to 1 April minus one day, the 31st.
        Payroll payroll = new Payroll(Guid.next(), number, date(start.plusDays(27)), department,
                new DateInterval(date(start), date(start.plusMonths(1).minusDays(1))));
        payroll.setStatus(status);
        payroll.save();
    }

    private static Date date(LocalDate day) {
        // Midnight in the JVM's default time zone, turned into a Date.
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
