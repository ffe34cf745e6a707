/*
 * Loads an XML mapping, keyed by entity Class, once in initialize, and then serves every call from
 * that mapping. Append methods write column lists into the caller's StringBuilder. Fill methods
 * create the DTO with its no-arg constructor and call each field config's setValue with a column
 * label. That label is the field alias, "alias_fieldAlias", or the field name. Plain variants skip
 * transient fields and WithTransiet variants read them too. Every method except initialize and
 * terminate needs config to be set, so initialize must run first and nothing may run after
 * terminate.
 */
package com.ellavel.common.dao.db.entity;

import com.ellavel.common.config.ConfigUtils;
import com.ellavel.common.dao.db.entity.config.DAODbEntityConfig;
import com.ellavel.common.dao.db.entity.config.DAODbEntityManagerConfig;
import com.ellavel.common.dao.db.entity.config.DAODbFieldConfig;
import com.ellavel.common.dao.exceptions.DAOException;
import com.ellavel.common.exceptions.ConfigException;
import com.ellavel.common.factory.config.FactoryInstanceConfig;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * The only mutable state is config; methods read it without a null check, so a call before
 * initialize or after terminate throws NullPointerException.
 */
public class DAODbEntityManagerImpl
implements DAODbEntityManager
{

    private static final String CONFIG_ERR = "An error occured in the Db entity manager configuration";
    private static final String CLASS_NOT_INSTANTIATED = "Db entity manager, Class '%s' couldn't be instantiated ";

    /**
     * Joins a table alias and a field alias; alias "u" with field alias "ID" gives "u_ID", the
     * same label appendEntitySelect writes through its own "%s.%s %s_%s," pattern.
     */
    private static final String FIELD_FORMAT = "%s_%s";

    /**
     * Set by initialize and cleared by terminate; holds the per-class field configurations that
     * every other method looks up.
     */
    private DAODbEntityManagerConfig config;

    @Override
    public void initialize(FactoryInstanceConfig factoryInstanceConfig)
    {

        System.out.println("==========Initializing DAODbEntityManager==========");

        // The file path comes from the factory's instance config; ConfigUtils resolves it to a
        // stream.
        InputStream configStream = ConfigUtils.getStream(factoryInstanceConfig.getConfigFile());
        try
        {
            Serializer serializer = new Persister();
            // Simple XML's Persister maps the XML document onto DAODbEntityManagerConfig.
            config = serializer.read(DAODbEntityManagerConfig.class, configStream);
        }
        catch (Exception e)
        {
            // Any read failure is rethrown as ConfigException; because initialize declares no
            // checked exceptions, ConfigException must be unchecked.
            throw new ConfigException(CONFIG_ERR, e);
        }
        finally
        {
            // Runs on success and on failure, so the stream is closed in both cases.
            ConfigUtils.closeStream(configStream);
        }

        // Covers a read that returns without producing an object, so later methods never see a
        // null config.
        if (config == null)
        {
            throw new ConfigException(CONFIG_ERR);
        }

        System.out.println("==========DAODbEntityManager Initialized==========");

    }

    @Override
    public void appendEntitySelect(Class<?> clazz, StringBuilder sbuilder)
    {
        // A null alias takes the unaliased branch, so columns are labelled with the plain field
        // alias.
        appendEntitySelect(clazz, null, sbuilder);
    }

    @Override
    public void appendEntitySelect(Class<?> clazz, String alias, StringBuilder sbuilder)
    {

        // The class must be a key in the entities map; otherwise entity is null and the next line
        // throws NullPointerException.
        DAODbEntityConfig entity = config.getEntitiesMap().get(clazz);
        Map<String, DAODbFieldConfig> fieldsMap = entity.getFieldsMap();

        // An entity with no mapped fields leaves the builder untouched.
        if (fieldsMap.size() == 0)
        {
            return;
        }

        // A blank or whitespace-only alias counts as no alias; "  u " becomes "u".
        alias = StringUtils.trimToNull(alias);
        // Records where this call's output begins, so text already in the builder (such as "SELECT
        // ") is never trimmed. If every field is transient, nothing is appended and nothing is
        // deleted.
        int start = sbuilder.length();

        if (alias == null)
        {
            // Field name "user_id" with alias "ID" appends "user_id ID,". Column order follows the
            // map's iteration order, which the fill methods do not depend on because they look
            // columns up by label.
            String SELECT_FIELD_FORMAT = "%s %s,";
            for (DAODbFieldConfig field : fieldsMap.values())
            {
                // Transient fields never get a column here, so the WithTransiet fill methods need
                // those columns to come from elsewhere in the query.
                if (!field.isTransiet())
                    sbuilder.append(String.format(SELECT_FIELD_FORMAT, field.getName(), field.getAlias()));
            }
        }
        else
        {
            // With alias "u", field "user_id"/"ID" appends "u.user_id u_ID,"; fillDTO rebuilds
            // "u_ID" from FIELD_FORMAT.
            String SELECT_FIELD_FORMAT = "%s.%s %s_%s,";
            for (DAODbFieldConfig field : fieldsMap.values())
            {
                if (!field.isTransiet())
                    sbuilder.append(String.format(SELECT_FIELD_FORMAT, alias, field.getName(), alias, field.getAlias()));
            }
        }

        // drop the trailing comma, when a column was appended
        if (sbuilder.length() > start)
            sbuilder.deleteCharAt(sbuilder.length() - 1);

    }

    @Override
    public void appendEntitySelectWithoutAlias(Class<?> clazz, StringBuilder sbuilder)
    {
        appendEntitySelectWithoutAlias(clazz, null, sbuilder);
    }

    @Override
    public void appendEntitySelectWithoutAlias(Class<?> clazz, String alias, StringBuilder sbuilder)
    {

        // Same lookup precondition as appendEntitySelect: the class must be mapped.
        DAODbEntityConfig entity = config.getEntitiesMap().get(clazz);
        Map<String, DAODbFieldConfig> fieldsMap = entity.getFieldsMap();

        if (fieldsMap.size() == 0)
        {
            return;
        }

        alias = StringUtils.trimToNull(alias);
        int start = sbuilder.length();

        if (alias == null)
        {
            // Field "user_id" appends "user_id,"; no label is given, so readers such as
            // fillDTOWithoutAlias use the field name.
            String SELECT_FIELD_FORMAT = "%s,";
            for (DAODbFieldConfig field : fieldsMap.values())
            {
                if (!field.isTransiet())
                    sbuilder.append(String.format(SELECT_FIELD_FORMAT, field.getName()));
            }
        }
        else
        {
            // With alias "u", appends "u.user_id,"; the table prefix qualifies the name without
            // adding a label.
            String SELECT_FIELD_FORMAT = "%s.%s,";
            for (DAODbFieldConfig field : fieldsMap.values())
            {
                if (!field.isTransiet())
                    sbuilder.append(String.format(SELECT_FIELD_FORMAT, alias, field.getName()));
            }
        }

        // drop the trailing comma, when a column was appended
        if (sbuilder.length() > start)
            sbuilder.deleteCharAt(sbuilder.length() - 1);

    }

    @Override
    public <T, Y extends T> T fillDTO(Class<Y> dto, Class<T> entity, ResultSet rs) throws DAOException
    {
        // Delegates with a null alias, so columns are read by plain field alias.
        return fillDTO(dto, entity, null, rs);
    }
    
    @Override
    public <T, Y extends T> T fillDTOWithTransiet(Class<Y> dto, Class<T> entity, ResultSet rs) throws DAOException
    {
        return fillDTOWithTransiet(dto, entity, null, rs);
    }

    @Override
    public <T, Y extends T> T fillDTO(Class<Y> dto, Class<T> entity, String alias,
            ResultSet rs) throws DAOException
    {
        // Only the entity class selects the mapping; dto is just the concrete type that gets
        // instantiated.
        DAODbEntityConfig entityConfig = config.getEntitiesMap().get(entity);
        Map<String, DAODbFieldConfig> fieldsMap = entityConfig.getFieldsMap();

        Y beanInstance = null;
        try
        {
            // Needs an accessible no-arg constructor; any failure becomes a DAOException that
            // carries only the class name.
            beanInstance = dto.newInstance();
        }
        catch (Exception e)
        {
            throw new DAOException(String.format(CLASS_NOT_INSTANTIATED, dto.getName()));
        }

        alias = StringUtils.trimToNull(alias);

        if (alias == null)
        {
            // Reads each column by the field alias, matching appendEntitySelect called without an
            // alias.
            for (DAODbFieldConfig field : fieldsMap.values())
            {
                try
                {
                    // Transient fields are not set, so they keep whatever the constructor gave
                    // them.
                    if (!field.isTransiet())
                        field.setValue(rs, field.getAlias(), beanInstance);
                }
                catch (Exception e)
                {
                    // The first failing field aborts the whole fill; no partly filled object is
                    // returned.
                    throw new DAOException(e);
                }
            }
        }
        else
        {
            String actualAlias;
            for (DAODbFieldConfig field : fieldsMap.values())
            {
                // Alias "u" with field alias "ID" reads column "u_ID".
                actualAlias = String.format(FIELD_FORMAT, alias, field.getAlias());
                try
                {
                    if (!field.isTransiet())
                        field.setValue(rs, actualAlias, beanInstance);
                }
                catch (Exception e)
                {
                    throw new DAOException(e);
                }
            }
        }

        // Returned as T; this is allowed because Y extends T.
        return beanInstance;

    }

    @Override
    public <T, Y extends T> T fillDTOWithoutAlias(Class<Y> dto, Class<T> entity, ResultSet rs)
            throws DAOException
    {
        // Same mapping lookup; the difference is that columns are read by field name rather than
        // label.
        DAODbEntityConfig entityConfig = config.getEntitiesMap().get(entity);
        Map<String, DAODbFieldConfig> fieldsMap = entityConfig.getFieldsMap();

        Y beanInstance = null;
        try
        {
            beanInstance = dto.newInstance();
        }
        catch (Exception e)
        {
            throw new DAOException(String.format(CLASS_NOT_INSTANTIATED, dto.getName()));
        }

        for (DAODbFieldConfig field : fieldsMap.values())
        {
            try
            {
                // Reads by field.getName(), matching appendEntitySelectWithoutAlias without an
                // alias.
                if (!field.isTransiet())
                    field.setValue(rs, field.getName(), beanInstance);
            }
            catch (Exception e)
            {
                throw new DAOException(e);
            }
        }

        return beanInstance;

    }
    
    @Override
    public <T, Y extends T> T fillDTOWithoutAliasWithTransiet(Class<Y> dto, Class<T> entity, ResultSet rs)
            throws DAOException
    {
        DAODbEntityConfig entityConfig = config.getEntitiesMap().get(entity);
        Map<String, DAODbFieldConfig> fieldsMap = entityConfig.getFieldsMap();

        Y beanInstance = null;
        try
        {
            beanInstance = dto.newInstance();
        }
        catch (Exception e)
        {
            throw new DAOException(String.format(CLASS_NOT_INSTANTIATED, dto.getName()));
        }

        for (DAODbFieldConfig field : fieldsMap.values())
        {
            try
            {
                // No transient filter, so every mapped field, transient ones included, is read by
                // its name.
                field.setValue(rs, field.getName(), beanInstance);
            }
            catch (Exception e)
            {
                throw new DAOException(e);
            }
        }

        return beanInstance;

    }

    @Override
    public <T, Y extends T> List<Y> fillDTOsList(Class<Y> dto, Class<T> entity, ResultSet rs)
            throws DAOException
    {
        // Delegates with a null alias.
        return fillDTOsList(dto, entity, null, rs);
    }

    /**
     * Not declared on DAODbEntityManager, so callers need the concrete class to reach this form;
     * it delegates with a null alias.
     */
    public <T, Y extends T> List<Y> fillDTOsListWithTransiet(Class<Y> dto, Class<T> entity, ResultSet rs)
            throws DAOException
    {
        return fillDTOsListWithTransiet(dto, entity, null, rs);
    }

    @Override
    public <T, Y extends T> List<Y> fillDTOsList(Class<Y> dto, Class<T> entity, String alias,
            ResultSet rs) throws DAOException
    {
        DAODbEntityConfig entityConfig = config.getEntitiesMap().get(entity);
        Map<String, DAODbFieldConfig> fieldsMap = entityConfig.getFieldsMap();

        // Stays empty when the cursor has no rows left.
        List<Y> beansInstances = new ArrayList<Y>();

        alias = StringUtils.trimToNull(alias);

        if (alias == null)
        {
            // Reading starts from the cursor's current position, so rows already consumed by the
            // caller are not included. The ResultSet is left after its last row and is not closed
            // here.
            while (resultSetNext(rs))
            {
                Y beanInstance = null;
                try
                {
                    // Each row gets its own instance, so list entries never share state.
                    beanInstance = dto.newInstance();
                }
                catch (Exception e)
                {
                    throw new DAOException(String.format(CLASS_NOT_INSTANTIATED, dto.getName()));
                }

                for (DAODbFieldConfig field : fieldsMap.values())
                {
                    try
                    {
                        // Each field is read from the current row only; the cursor moves only in
                        // resultSetNext.
                        if (!field.isTransiet())
                            field.setValue(rs, field.getAlias(), beanInstance);
                    }
                    catch (Exception e)
                    {
                        throw new DAOException(e);
                    }
                }

                beansInstances.add(beanInstance);
            }
        }
        else
        {
            String actualAlias;
            while (resultSetNext(rs))
            {
                Y beanInstance = null;
                try
                {
                    beanInstance = dto.newInstance();
                }
                catch (Exception e)
                {
                    throw new DAOException(String.format(CLASS_NOT_INSTANTIATED, dto.getName()));
                }

                for (DAODbFieldConfig field : fieldsMap.values())
                {
                    // The label is rebuilt for every field of every row; with alias "o", field
                    // alias "TOTAL" reads "o_TOTAL".
                    actualAlias = String.format(FIELD_FORMAT, alias, field.getAlias());
                    try
                    {
                        if (!field.isTransiet())
                            field.setValue(rs, actualAlias, beanInstance);
                    }
                    catch (Exception e)
                    {
                        throw new DAOException(e);
                    }
                }

                beansInstances.add(beanInstance);
            }
        }

        // Rows appear in ResultSet order.
        return beansInstances;
    }

    @Override
    public <T, Y extends T> List<Y> fillDTOsListWithoutAlias(Class<Y> dto, Class<T> entity,
            ResultSet rs) throws DAOException
    {
        DAODbEntityConfig entityConfig = config.getEntitiesMap().get(entity);
        Map<String, DAODbFieldConfig> fieldsMap = entityConfig.getFieldsMap();

        List<Y> beansInstances = new ArrayList<Y>();

        // Walks the remaining rows exactly as fillDTOsList does, but reads by field name.
        while (resultSetNext(rs))
        {
            Y beanInstance = null;
            try
            {
                beanInstance = dto.newInstance();
            }
            catch (Exception e)
            {
                throw new DAOException(String.format(CLASS_NOT_INSTANTIATED, dto.getName()));
            }

            for (DAODbFieldConfig field : fieldsMap.values())
            {
                try
                {
                    // Transient fields are skipped and keep their constructor values.
                    if (!field.isTransiet())
                        field.setValue(rs, field.getName(), beanInstance);
                }
                catch (Exception e)
                {
                    throw new DAOException(e);
                }
            }

            beansInstances.add(beanInstance);
        }
        return beansInstances;

    }

    @Override
    public <T, Y extends T> List<Y> fillDTOsListWithoutAliasWithTransiet(Class<Y> dto, Class<T> entity,
                                                                         ResultSet rs) throws DAOException
    {
        DAODbEntityConfig entityConfig = config.getEntitiesMap().get(entity);
        Map<String, DAODbFieldConfig> fieldsMap = entityConfig.getFieldsMap();

        List<Y> beansInstances = new ArrayList<Y>();

        // Same row walk as fillDTOsListWithoutAlias, with transient fields included.
        while (resultSetNext(rs))
        {
            Y beanInstance = null;
            try
            {
                beanInstance = dto.newInstance();
            }
            catch (Exception e)
            {
                throw new DAOException(String.format(CLASS_NOT_INSTANTIATED, dto.getName()));
            }

            for (DAODbFieldConfig field : fieldsMap.values())
            {
                try
                {
                    // Reads every field by its name, including transient ones that the append
                    // methods never emit.
                    field.setValue(rs, field.getName(), beanInstance);
                }
                catch (Exception e)
                {
                    throw new DAOException(e);
                }
            }

            beansInstances.add(beanInstance);
        }
        return beansInstances;
    }
    
    @Override
    public <T, Y extends T> T fillDTOWithTransiet(Class<Y> dto, Class<T> entity, String alias,
            ResultSet rs) throws DAOException
    {
        // Same as fillDTO(dto, entity, alias, rs) except that transient fields are read as well.
        DAODbEntityConfig entityConfig = config.getEntitiesMap().get(entity);
        Map<String, DAODbFieldConfig> fieldsMap = entityConfig.getFieldsMap();

        Y beanInstance = null;
        try
        {
            beanInstance = dto.newInstance();
        }
        catch (Exception e)
        {
            throw new DAOException(String.format(CLASS_NOT_INSTANTIATED, dto.getName()));
        }

        alias = StringUtils.trimToNull(alias);

        if (alias == null)
        {
            for (DAODbFieldConfig field : fieldsMap.values())
            {
                try
                {
                    // Unaliased: each field, transient or not, is read by its field alias.
                    field.setValue(rs, field.getAlias(), beanInstance);
                }
                catch (Exception e)
                {
                    throw new DAOException(e);
                }
            }
        }
        else
        {
            String actualAlias;
            for (DAODbFieldConfig field : fieldsMap.values())
            {
                // Aliased: alias "u" and field alias "NOTE" read "u_NOTE" even for a transient
                // field, so the query must supply that label itself.
                actualAlias = String.format(FIELD_FORMAT, alias, field.getAlias());
                try
                {
                    field.setValue(rs, actualAlias, beanInstance);
                }
                catch (Exception e)
                {
                    throw new DAOException(e);
                }
            }
        }

        return beanInstance;

    }

    @Override
    public <T, Y extends T> List<Y> fillDTOsListWithTransiet(Class<Y> dto, Class<T> entity, String alias,
            ResultSet rs) throws DAOException
    {
        // List form of fillDTOWithTransiet: one new instance per remaining row, with all fields
        // read.
        DAODbEntityConfig entityConfig = config.getEntitiesMap().get(entity);
        Map<String, DAODbFieldConfig> fieldsMap = entityConfig.getFieldsMap();

        List<Y> beansInstances = new ArrayList<Y>();

        alias = StringUtils.trimToNull(alias);

        if (alias == null)
        {
            while (resultSetNext(rs))
            {
                Y beanInstance = null;
                try
                {
                    beanInstance = dto.newInstance();
                }
                catch (Exception e)
                {
                    throw new DAOException(String.format(CLASS_NOT_INSTANTIATED, dto.getName()));
                }

                for (DAODbFieldConfig field : fieldsMap.values())
                {
                    try
                    {
                        // No transient check here, unlike fillDTOsList.
                        field.setValue(rs, field.getAlias(), beanInstance);
                    }
                    catch (Exception e)
                    {
                        throw new DAOException(e);
                    }
                }

                beansInstances.add(beanInstance);
            }
        }
        else
        {
            String actualAlias;
            while (resultSetNext(rs))
            {
                Y beanInstance = null;
                try
                {
                    beanInstance = dto.newInstance();
                }
                catch (Exception e)
                {
                    throw new DAOException(String.format(CLASS_NOT_INSTANTIATED, dto.getName()));
                }

                for (DAODbFieldConfig field : fieldsMap.values())
                {
                    actualAlias = String.format(FIELD_FORMAT, alias, field.getAlias());
                    try
                    {
                        // Uses the same "alias_fieldAlias" label as the non-transient list
                        // variant.
                        field.setValue(rs, actualAlias, beanInstance);
                    }
                    catch (Exception e)
                    {
                        throw new DAOException(e);
                    }
                }

                beansInstances.add(beanInstance);
            }
        }

        return beansInstances;
    }

    @Override
    public void terminate()
    {

        // The null check makes a second terminate call do nothing.
        if (config != null)
        {
            // Gives the loaded config a chance to release its own resources before the reference
            // is dropped.
            config.terminate();
            config = null;
        }

    }

    /**
     * Turns SQLException into DAOException so the while conditions above can advance the cursor,
     * and fill methods can signal failure with a single exception type.
     */
    private boolean resultSetNext(ResultSet rs) throws DAOException
    {
        try
        {
            return rs.next();
        }
        catch (SQLException e)
        {
            throw new DAOException(e);
        }
    }
}
