/*
 * Stand-in for afinal's FinalDb (net.tsz.afinal), which no registry serves. Written from its caller
 * (PushService): create(), save() and delete() store beans in SQLite. Each bean class gets a table named
 * after the class with '.' replaced by '_' (com_pridenix_hljtv_beans_SysMessageVo), made when first used,
 * with one column per field of a plain type; values are bound as parameters. A bean with an "id" field is
 * deleted by it, any other by all its non-null columns. The upgrade is left to the DbUpdateListener.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Saves and deletes beans through one writable database opened in create(), where checkTable runs
 * its create-table statement once per class per instance, remembered in tables, and columns walks
 * the class and its superclasses, skipping static, transient and synthetic fields. Booleans and
 * whole numbers go to integer columns, floating types to real and char to text. Delete matches
 * booleans as "1" or "0" and does nothing when no compared field has a value. With isDebug, each
 * insert, delete and create is logged under FinalDb.
 */
public class FinalDb {

	/** 数据库版本升高时调用 */
	public interface DbUpdateListener {
		void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase db;
	private final boolean isDebug;
	/** 已确认存在的表 */
	private final Set<String> tables = new HashSet<String>();

	private FinalDb(SQLiteDatabase db, boolean isDebug) {
		this.db = db;
		this.isDebug = isDebug;
	}

	public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
			final DbUpdateListener dbUpdateListener) {
		SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName, null, dbVersion) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// 表在第一次使用时创建
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				if (dbUpdateListener != null) {
					dbUpdateListener.onUpgrade(db, oldVersion, newVersion);
				}
			}
		};
		return new FinalDb(helper.getWritableDatabase(), isDebug);
	}

	public void save(Object entity) {
		String table = checkTable(entity.getClass());
		ContentValues values = new ContentValues();
		for (Field field : columns(entity.getClass())) {
			Object value = get(field, entity);
			if (value == null) {
				values.putNull(field.getName());
			} else if (value instanceof Boolean) {
				values.put(field.getName(), (Boolean) value);
			} else if (value instanceof Double || value instanceof Float) {
				values.put(field.getName(), ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				values.put(field.getName(), ((Number) value).longValue());
			} else {
				values.put(field.getName(), value.toString());
			}
		}
		debug("insert into " + table + " " + values.keySet());
		db.insert(table, null, values);
	}

	public void delete(Object entity) {
		String table = checkTable(entity.getClass());
		List<String> where = new ArrayList<String>();
		List<String> args = new ArrayList<String>();
		List<Field> fields = columns(entity.getClass());
		for (Field field : fields) {
			if ("id".equals(field.getName())) {
				fields = Collections.singletonList(field);
				break;
			}
		}
		for (Field field : fields) {
			Object value = get(field, entity);
			if (value != null) {
				where.add(field.getName() + " = ?");
				args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
			}
		}
		if (where.isEmpty()) {
			return;
		}
		String clause = TextUtils.join(" and ", where);
		debug("delete from " + table + " where " + clause);
		db.delete(table, clause, args.toArray(new String[args.size()]));
	}

	/** 表不存在时按类的字段建表，返回表名 */
	private String checkTable(Class<?> cls) {
		String table = cls.getName().replace('.', '_');
		if (tables.add(table)) {
			StringBuilder sql = new StringBuilder("create table if not exists ").append(table).append(" (");
			List<Field> fields = columns(cls);
			for (int i = 0; i < fields.size(); i++) {
				Class<?> type = fields.get(i).getType();
				String affinity = "text";
				if (type == double.class || type == float.class || type == Double.class || type == Float.class) {
					affinity = "real";
				} else if ((type.isPrimitive() && type != char.class) || Number.class.isAssignableFrom(type)
						|| type == Boolean.class) {
					affinity = "integer";
				}
				sql.append(i == 0 ? "" : ", ").append(fields.get(i).getName()).append(' ').append(affinity);
			}
			sql.append(')');
			debug(sql.toString());
			db.execSQL(sql.toString());
		}
		return table;
	}

	/** 类（含父类）中可存的字段：基本类型、包装类和字符串 */
	private static List<Field> columns(Class<?> cls) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				Class<?> type = field.getType();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()) {
					continue;
				}
				if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
						|| type == Character.class || type == String.class) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private void debug(String sql) {
		if (isDebug) {
			Log.d("FinalDb", sql);
		}
	}
}
