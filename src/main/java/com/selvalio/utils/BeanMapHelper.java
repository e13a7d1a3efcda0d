/*
 * Turns a request object into an ordered string map by calling its getters reflectively.
 * objectToMap sorts the public methods by name, asks propertyName for each method's key and skips
 * methods that get none. It then invokes each accepted getter and stores String.valueOf of any
 * non-null result in a LinkedHashMap, so iteration follows method-name order.
 */
package com.selvalio.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 把 GET 请求对象转换为请求参数。
 *
 * 按 getter 取值（不是按字段）：public、无参数、非静态的 getXxx()/isXxx()（isXxx 须返回 boolean），
 * 参数名为去掉前缀后首字母小写的 xxx（前两个字母都是大写时保持原样，与 JavaBean 规则一致），
 * 值为 String.valueOf，值为 null 的不提交。
 * 所以一个字段可以通过两个 getter 以两个参数名发送（如 getDoctorId 与 getDoctorid）。
 */
public class BeanMapHelper {

	private BeanMapHelper() {
	}

	public static Map<String, String> objectToMap(Object bean) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (bean == null) {
			return map;
		}
		// getMethods includes inherited public methods, so getters declared in superclasses are
		// sent too.
		Method[] methods = bean.getClass().getMethods();
		// 按方法名排序，参数顺序固定
		Arrays.sort(methods, new Comparator<Method>() {
			@Override
			public int compare(Method a, Method b) {
				return a.getName().compareTo(b.getName());
			}
		});
		for (Method method : methods) {
			String key = propertyName(method);
			if (key == null) {
				continue;
			}
			try {
				Object value = method.invoke(bean);
				if (value != null) {
					// Two getters can yield the same key, such as getX and a boolean isX; since
					// isX sorts later, its value overwrites the one from getX.
					map.put(key, String.valueOf(value));
				}
			} catch (Exception e) {
				// 取值失败的属性不提交
			}
		}
		return map;
	}

	private static String propertyName(Method method) {
		// Excluding Object's methods keeps getClass from becoming a "class" parameter.
		if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
				|| method.getDeclaringClass() == Object.class) {
			return null;
		}
		String name = method.getName();
		String suffix;
		if (name.startsWith("get") && name.length() > 3) {
			suffix = name.substring(3);
		} else if (name.startsWith("is") && name.length() > 2
				&& (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
			suffix = name.substring(2);
		} else {
			return null;
		}
		if (method.getReturnType() == void.class) {
			return null;
		}
		return decapitalize(suffix);
	}

	private static String decapitalize(String name) {
		// "Name" becomes "name", "X" becomes "x", and "URL" stays "URL" because its first two
		// letters are capitals.
		if (name.length() > 1 && Character.isUpperCase(name.charAt(1)) && Character.isUpperCase(name.charAt(0))) {
			return name;
		}
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

}
