package resto.back.employees.dao;

/**
 * The users DAO of the server, over the users the entity manager has loaded.
 */
public class LoadedUsers extends UsersDao {
}
