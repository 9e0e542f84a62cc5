/*
 * Builds one DAO for each of the seven entity types over a single database and keeps them together
 * as a session. Each DAO gets its own clone of the matching template config from the map, and that
 * clone carries the identity scope of the chosen kind, so objects cached by one session stay apart
 * from other sessions. The constructor must finish every config before creating the DAOs, and then
 * registers each DAO under its entity class so the session's generic calls can find it. clear()
 * later empties all seven caches without touching the database.
 */
package my.bravito.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAO instances and their identity scopes for all entities.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned config copies; each holds the identity scope that clear() empties and the
     * column metadata that its DAO reads.
     */
    private final DaoConfig cBCMesDaoConfig;
    private final DaoConfig cBCListDaoConfig;
    private final DaoConfig cOMMDaoConfig;
    private final DaoConfig securityCheckTaskDaoConfig;
    private final DaoConfig securityCheckCountDaoConfig;
    private final DaoConfig securityCheckInfoDaoConfig;
    private final DaoConfig securityCheckEquipDaoConfig;

    /**
     * Created once in the constructor and returned by the getters, so every caller of this session
     * shares one DAO and one cache per entity.
     */
    private final CBCMesDao cBCMesDao;
    private final CBCListDao cBCListDao;
    private final COMMDao cOMMDao;
    private final SecurityCheckTaskDao securityCheckTaskDao;
    private final SecurityCheckCountDao securityCheckCountDao;
    private final SecurityCheckInfoDao securityCheckInfoDao;
    private final SecurityCheckEquipDao securityCheckEquipDao;

    /**
     * The map needs an entry for each of the seven DAO classes; if one is missing, get returns
     * null and the clone call throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so the template in the map stays
        // unchanged and can seed other sessions.
        cBCMesDaoConfig = daoConfigMap.get(CBCMesDao.class).clone();
        cBCMesDaoConfig.initIdentityScope(type);

        cBCListDaoConfig = daoConfigMap.get(CBCListDao.class).clone();
        cBCListDaoConfig.initIdentityScope(type);

        cOMMDaoConfig = daoConfigMap.get(COMMDao.class).clone();
        cOMMDaoConfig.initIdentityScope(type);

        securityCheckTaskDaoConfig = daoConfigMap.get(SecurityCheckTaskDao.class).clone();
        securityCheckTaskDaoConfig.initIdentityScope(type);

        securityCheckCountDaoConfig = daoConfigMap.get(SecurityCheckCountDao.class).clone();
        securityCheckCountDaoConfig.initIdentityScope(type);

        securityCheckInfoDaoConfig = daoConfigMap.get(SecurityCheckInfoDao.class).clone();
        securityCheckInfoDaoConfig.initIdentityScope(type);

        securityCheckEquipDaoConfig = daoConfigMap.get(SecurityCheckEquipDao.class).clone();
        securityCheckEquipDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its scope
        // from the config it receives; passing this links the DAO back to the session.
        cBCMesDao = new CBCMesDao(cBCMesDaoConfig, this);
        cBCListDao = new CBCListDao(cBCListDaoConfig, this);
        cOMMDao = new COMMDao(cOMMDaoConfig, this);
        securityCheckTaskDao = new SecurityCheckTaskDao(securityCheckTaskDaoConfig, this);
        securityCheckCountDao = new SecurityCheckCountDao(securityCheckCountDaoConfig, this);
        securityCheckInfoDao = new SecurityCheckInfoDao(securityCheckInfoDaoConfig, this);
        securityCheckEquipDao = new SecurityCheckEquipDao(securityCheckEquipDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic methods inherited from
        // AbstractDaoSession can pick the DAO from an entity's class.
        registerDao(CBCMes.class, cBCMesDao);
        registerDao(CBCList.class, cBCListDao);
        registerDao(COMM.class, cOMMDao);
        registerDao(SecurityCheckTask.class, securityCheckTaskDao);
        registerDao(SecurityCheckCount.class, securityCheckCountDao);
        registerDao(SecurityCheckInfo.class, securityCheckInfoDao);
        registerDao(SecurityCheckEquip.class, securityCheckEquipDao);
    }
    
    /**
     * Drops cached entity objects so later loads read rows from the database again; stored rows
     * are not changed.
     */
    public void clear() {
        cBCMesDaoConfig.getIdentityScope().clear();
        cBCListDaoConfig.getIdentityScope().clear();
        cOMMDaoConfig.getIdentityScope().clear();
        securityCheckTaskDaoConfig.getIdentityScope().clear();
        securityCheckCountDaoConfig.getIdentityScope().clear();
        securityCheckInfoDaoConfig.getIdentityScope().clear();
        securityCheckEquipDaoConfig.getIdentityScope().clear();
    }

    /**
     * Like the other getters, returns the one instance made in the constructor rather than a new
     * DAO.
     */
    public CBCMesDao getCBCMesDao() {
        return cBCMesDao;
    }

    public CBCListDao getCBCListDao() {
        return cBCListDao;
    }

    public COMMDao getCOMMDao() {
        return cOMMDao;
    }

    public SecurityCheckTaskDao getSecurityCheckTaskDao() {
        return securityCheckTaskDao;
    }

    public SecurityCheckCountDao getSecurityCheckCountDao() {
        return securityCheckCountDao;
    }

    public SecurityCheckInfoDao getSecurityCheckInfoDao() {
        return securityCheckInfoDao;
    }

    public SecurityCheckEquipDao getSecurityCheckEquipDao() {
        return securityCheckEquipDao;
    }

}
