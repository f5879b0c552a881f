// Stand-in for the Bmob SDK's base of table rows.
package cn.bmob.v3;

/**
 * Empty here, while the SDK's BmobObject carries row fields such as objectId and createdAt.
 */
public class BmobObject {
}
