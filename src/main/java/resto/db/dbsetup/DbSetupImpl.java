package resto.db.dbsetup;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;

import resto.RestoProperties;
import resto.back.accounting.Account;
import resto.back.accounting.ChartOfAccounts;
import resto.back.employees.payroll.RoleScheduleType;
import resto.back.store.AccountingCategory;
import resto.back.store.MeasureUnit;
import resto.back.store.NutritionComponent;
import resto.chain.corporation.Corporation;
import resto.chain.corporation.Department;
import resto.chain.corporation.JurPerson;
import resto.core.RestoServiceLocator;
import resto.customization.EditionManager;
import resto.db.EntityManager;
import resto.db.Guid;
import resto.db.PredefinedGuids;
import resto.front.CafeSetup;
import resto.front.User;
import resto.permissions.Permission;
import resto.replication.ReplicationState;
import resto.replication.ServerInstance;
import resto.replication.ServerNode;

/**
 * The data a new database starts with.
 */
public final class DbSetupImpl {

    private DbSetupImpl() {
    }

    /**
     * Creates the corporation with the department this server serves (and its node of the replication net) and the
     * legal person it belongs to, the administrator (login admin, the password of the setting admin-password, every
     * permission), the user the REST API imports data as, and the system reference data: the accounting category of
     * goods, the units kilogram, piece and litre (with their OKEI codes), the nutrition components and the chart of
     * accounts documents use by default; and the state of replication, empty.
     */
    public static void setUpFreshDatabase(@NotNull RestoProperties properties) {
        EntityManager em = RestoServiceLocator.get(EntityManager.class);
        // Every save below runs inside the single runTransacted callback, in this order.
        em.runTransacted(() -> {
            new Corporation(Guid.next(), "Corporation").save();
            // The legal person is saved before the department that refers to it.
            JurPerson jurPerson = new JurPerson(Guid.next(), "Legal person", null);
            jurPerson.save();
            Department department = new Department(Guid.next(), "Department", jurPerson, false);
            department.save();
            // In a chain edition the server instance and node get no department (null); otherwise
            // both are bound to the department created above.
            boolean chain = EditionManager.getInstance().current().isChain();
            new ServerInstance(Guid.next(), chain, chain ? null : department).save();
            new ServerNode(Guid.next(), chain, chain ? null : department).save();
            new ReplicationState(Guid.next()).save();
            User admin = new User(Guid.next());
            admin.setName("Administrator");
            admin.setLoginName("admin");
            admin.setPassword(properties.getAdminPassword());
            admin.setPermissions(EnumSet.allOf(Permission.class));
            admin.save();
            // A predefined id rather than Guid.next(), so other code can find this user by
            // PredefinedGuids.USER_API_IMPORT; no login, password or permissions are set for it.
            User apiImport = new User(PredefinedGuids.USER_API_IMPORT.getId());
            apiImport.setName("REST API import");
            apiImport.save();
            // The goods category, like the nutrition components, uses a predefined id so it can be
            // looked up without a query by name.
            new AccountingCategory(PredefinedGuids.ACCOUNTING_CATEGORY_GOODS.getId(), "Goods", "GOODS").save();
            // Only the kilogram is created with the flag true.
            new MeasureUnit(Guid.next(), "kg", "Kilogram", "166", true, "kg").save();
            new MeasureUnit(Guid.next(), "pcs", "Piece", "796", false, "pcs").save();
            new MeasureUnit(Guid.next(), "l", "Litre", "112", false, "l").save();
            new NutritionComponent(PredefinedGuids.NUTRITION_PROTEIN.getId(), "Protein", 0).save();
            new NutritionComponent(PredefinedGuids.NUTRITION_FAT.getId(), "Fat", 1).save();
            new NutritionComponent(PredefinedGuids.NUTRITION_CARBOHYDRATE.getId(), "Carbohydrate", 2).save();
            // account() saves each account before the chart is built, so the chart refers only to
            // stored accounts; the six accounts are passed by position.
            new CafeSetup(Guid.next(), new ChartOfAccounts(account("Revenue", "4.01"), account("Cost of goods sold", "5.01"),
                    account("Revenue incoming", "4.02"), account("Suppliers", "6.01"),
                    account("Inventory surplus", "4.03"), account("Inventory shortage", "5.02"))).save();
        });
    }

    /**
     * The schedule type of a new role: a steady salary when asked for, else paid by the hours worked.
     */
    @NotNull
    public static RoleScheduleType getDefaultRoleScheduleType(boolean steadySalary) {
        return steadySalary ? RoleScheduleType.STEADY_SALARY : RoleScheduleType.BYTIME;
    }

    /**
     * Creates and saves a new account with a fresh id on every call, so two calls with the same
     * code give two accounts.
     */
    private static Account account(String name, String code) {
        Account account = new Account(Guid.next(), name, code);
        account.save();
        return account;
    }
}
