/*
 * Declares the mapping service that turns a configured entity class into SELECT column lists and
 * turns JDBC ResultSet rows into new DTO objects. It extends FactoryInstance, whose initialize and
 * terminate the implementation overrides. The column-list methods and the fill methods are meant
 * to be used in pairs: the label each append variant writes is the label the matching fill variant
 * reads back. The WithTransiet fill variants also read transient fields.
 */
package com.ellavel.common.dao.db.entity;

import com.ellavel.common.dao.exceptions.DAOException;
import com.ellavel.common.factory.FactoryInstance;

import java.sql.ResultSet;
import java.util.List;

public interface DAODbEntityManager extends FactoryInstance {

    /**
     * Appends "column label" pairs for every non-transient mapped field, separated by commas, with
     * no trailing comma.
     */
    void appendEntitySelect(Class<?> clazz, StringBuilder sbuilder);

    /**
     * With a non-blank alias, each column becomes "alias.column alias_label", which is the form
     * the aliased fill methods read.
     */
    void appendEntitySelect(Class<?> clazz, String alias, StringBuilder sbuilder);

    /**
     * Appends bare column names only; the WithoutAlias fill methods read these back by field name.
     */
    void appendEntitySelectWithoutAlias(Class<?> clazz, StringBuilder sbuilder);

    /**
     * A non-blank alias prefixes each name as "alias.name" and leaves the column without a label.
     */
    void appendEntitySelectWithoutAlias(Class<?> clazz, String alias, StringBuilder sbuilder);

    <T, Y extends T> T fillDTO(Class<Y> dto, Class<T> entity, ResultSet rs) throws DAOException;

    <T, Y extends T> T fillDTO(Class<Y> dto, Class<T> entity, String alias, ResultSet rs)
            throws DAOException;

    <T, Y extends T> T fillDTOWithoutAlias(Class<Y> dto, Class<T> entity, ResultSet rs)
            throws DAOException;

    <T, Y extends T> List<Y> fillDTOsList(Class<Y> dto, Class<T> entity, ResultSet rs)
            throws DAOException;

    <T, Y extends T> List<Y> fillDTOsList(Class<Y> dto, Class<T> entity, String alias, ResultSet rs)
            throws DAOException;

    <T, Y extends T> List<Y> fillDTOsListWithoutAlias(Class<Y> dto, Class<T> entity, ResultSet rs)
            throws DAOException;
    
    <T, Y extends T> T fillDTOWithTransiet(Class<Y> dto, Class<T> entity, ResultSet rs) throws DAOException;
    
    <T, Y extends T> List<Y> fillDTOsListWithTransiet(Class<Y> dto, Class<T> entity, String alias, ResultSet rs)
            throws DAOException;

    <T, Y extends T> T fillDTOWithTransiet(Class<Y> dto, Class<T> entity, String alias, ResultSet rs) throws DAOException;

    <T, Y extends T> List<Y> fillDTOsListWithoutAliasWithTransiet(Class<Y> dto, Class<T> entity, ResultSet rs) throws DAOException;

    <T, Y extends T> T fillDTOWithoutAliasWithTransiet(Class<Y> dto, Class<T> entity, ResultSet rs) throws DAOException;
}
