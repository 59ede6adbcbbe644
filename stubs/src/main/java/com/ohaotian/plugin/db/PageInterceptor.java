package com.ohaotian.plugin.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.SystemMetaObject;

/**
 * Stand-in for the vendor's paging plug-in: when a mapper call has a {@link Page} argument, it
 * counts the rows of the statement, fills the totals on that Page and adds LIMIT for the page.
 */
@Intercepts(@Signature(type = StatementHandler.class, method = "prepare", args = {Connection.class, Integer.class}))
public class PageInterceptor implements Interceptor {

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        StatementHandler handler = (StatementHandler) invocation.getTarget();
        BoundSql boundSql = handler.getBoundSql();
        Page<?> page = findPage(boundSql.getParameterObject());
        if (page == null) {
            return invocation.proceed();
        }
        String sql = boundSql.getSql();
        Connection connection = (Connection) invocation.getArgs()[0];
        try (PreparedStatement count = connection.prepareStatement("SELECT COUNT(*) FROM (" + sql + ") page_count")) {
            handler.parameterize(count);
            try (ResultSet rs = count.executeQuery()) {
                page.setTotalCount(rs.next() ? rs.getInt(1) : 0);
            }
        }
        int pageSize = page.getPageSize();
        if (pageSize > 0) {
            page.setTotalPages((page.getTotalCount() + pageSize - 1) / pageSize);
            long offset = (long) (Math.max(page.getPageNo(), 1) - 1) * pageSize;
            SystemMetaObject.forObject(boundSql).setValue("sql", sql + " LIMIT " + offset + ", " + pageSize);
        }
        return invocation.proceed();
    }

    private Page<?> findPage(Object parameter) {
        if (parameter instanceof Page) {
            return (Page<?>) parameter;
        }
        if (parameter instanceof Map) {
            for (Object value : ((Map<?, ?>) parameter).values()) {
                if (value instanceof Page) {
                    return (Page<?>) value;
                }
            }
        }
        return null;
    }
}
