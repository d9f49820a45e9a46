package cn.drasato.woxue.student.bean;

/**
 * 购物车中的一个班级：字段与 ClassDescribe 相同（classCode、className、classStartDate、fee……）
 */
public class ShoppingCartItem extends ClassDescribe {
}
