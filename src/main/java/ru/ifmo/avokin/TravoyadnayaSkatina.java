/*
 * Drives one herbivore being per instance: each makeTurn call updates the being's EntityInfo,
 * records what it sees into a map shared by all instances, then runs the state handler picked by
 * entityInfo.entityState and returns that handler's Event. Handlers switch entityState and call
 * each other within the same turn, so one call can pass from eating to exploring to energy search.
 * All instances share the static map grid, the set of known energy sources, the live and dead
 * counters and a global mode that moves from EXPLORING to SURVIVAL once most of the map has been
 * opened. Cells keep a list of mouths, and the handlers add or remove this being as it claims or
 * leaves a feeding cell.
 */
package ru.ifmo.avokin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import ru.ifmo.avokin.base.BehaviourType;
import ru.ifmo.avokin.base.CellInfo;
import ru.ifmo.avokin.base.Converter;
import ru.ifmo.avokin.base.EntityInfo;
import ru.ifmo.avokin.base.EntityState;
import ru.ifmo.avokin.base.LocationInfo;

import universum.bi.Being;
import universum.bi.BeingInterface;
import universum.bi.BeingParams;
import universum.bi.Constants;
import universum.bi.Event;
import universum.bi.EventKind;
import universum.bi.Location;
import universum.bi.PointInfo;
import universum.bi.UserGameInfo;
import universum.util.Util;

public class TravoyadnayaSkatina implements Being {
  // Имя сущности
  static final String ENTITY_NAME = "Herbivore";

  // Имя автора
  static final String AUTHOR_NAME = "Pavel Sidorov";

  // Масса и скорость рождаемой сущности
  public static final float INITIAL_MASSA = 12;
  public static final float INITIAL_SPEED = 2;

  /**
   * Below this energy an exploring being stops wandering and goes looking for food (see
   * needToEat).
   */
  public static final float MINIMAL_ENERGY_FOR_EXPLORING = 3.6000001F;
  
  /**
   * 12 * 0.5 * 0.9 = 5.4; doEatingForExploring stops eating at this level.
   */
  public static final float NORMAL_ENERGY_FOR_EXPLORING = (float)(INITIAL_MASSA * 0.5 * 0.9);
  
  /**
   * 12 * 0.25 = 3.0; in survival mode a being eats only below this.
   */
  public static final float MINIMAL_ENERGY_FOR_SURVIVAL = INITIAL_MASSA * 0.25f;

  /**
   * Shared by every instance; only processNewInformation writes it, and only to SURVIVAL, so once
   * switched it stays switched for all beings.
   */
  private static BehaviourType behaviourType = BehaviourType.EXPLORING;

  /**
   * One CellInfo per map cell, indexed [x][y], sized from Constants at class load, filled by the
   * static block below and updated by every being's processNewInformation.
   */
  private static final CellInfo area[][] = new CellInfo[Constants
      .getWidth()][Constants.getHeight()];

  /**
   * Cells ever seen with positive energy; nothing here removes entries, so empty sources are
   * filtered out in getNearestFreeEnergySource.
   */
  private static final Set<CellInfo> energySources = new HashSet<CellInfo>();

  /**
   * Instances that have created their EntityInfo and have not yet died.
   */
  private static int count = 0;

  private static int deadCount = 0;
  
  private static int goldCount = 0;

  /**
   * Advanced only by the being with id 0, so it counts that being's turns.
   */
  private static int turns = 0;

  /**
   * Created on the first makeTurn; null before that.
   */
  private EntityInfo entityInfo;

  // each cell of the map gets its own info object
  static {
    for (int x = 0; x < area.length; x++) {
      for (int y = 0; y < area[x].length; y++) {
        area[x][y] = new CellInfo(x, y);
      }
    }
  }

  /**
   * Returns the first entity at the point whose owner differs from this being's owner, or null
   * when there is none, including an empty point.
   */
  protected Integer getEnemyId(BeingInterface bi, PointInfo info) {
    Integer result = null;
    for (Integer id : info.getEntities(this, null)) {
      if (!bi.getOwner(this, entityInfo.environmentId).equals(
          bi.getOwner(this, id))) {
        result = id;
        break;
      }
    }
    return result;
  }

  protected void processNewInformation(BeingInterface bi) {
    List<PointInfo> newInfo = new ArrayList<PointInfo>();
    newInfo.addAll(bi.getNeighbourInfo(this));
    // The being's own point is added after the neighbours so the cell it stands on is refreshed
    // too.
    newInfo.add(bi.getPointInfo(this));
    for (PointInfo info : newInfo) {
      int x = info.getLocation().getX();
      int y = info.getLocation().getY();
      CellInfo cell = area[x][y];
      cell.open();
      cell.energy = info.getCount(this);
      cell.growthRate = info.getGrowthRate(this);
      cell.enemyId = getEnemyId(bi, info);
      // Only a first sighting of a non-empty cell enters here; on later turns known cells just get
      // their energy, growth rate and enemy refreshed.
      if (cell.energy > 0 && !energySources.contains(cell)) {
        if (!energySources.contains(cell)) {
          System.out.println("Energy source added");

          // A newly found source the being can share is claimed at once: the old claim is released
          // first so the being is a mouth on one cell, and the preset destination makes
          // doEnergySourceSearch walk there instead of choosing a source.
          if (canEatHowReproducer(cell)) {
            if (entityInfo.feedingCell != null) {
              entityInfo.feedingCell.removeMouth(entityInfo);
            }
            entityInfo.feedingCell = cell;
            entityInfo.feedingCell.addMouth(entityInfo);
            entityInfo.destination = entityInfo.feedingCell.locationInfo;
            entityInfo.entityState = EntityState.ENERGY_SOURCE_SEARCH;
          }
          // A growth rate of 1 or more marks a gold cell, which getNearestFreeEnergySource never
          // offers and canEatHowReproducer grants to a sole claimant.
          if (cell.growthRate >= 1) {
            cell.isGold = true;
            ++goldCount;
          }

          energySources.add(cell);
        }
      }

    }
    // if all area was opened

    double filled = (1.0 * CellInfo.getOpened()) / CellInfo.totalCount();
    // Example: 96 opened of 100 cells gives 0.96 and flips the mode for all beings; exactly 95%
    // does not.
    if (filled > 0.95) {
      behaviourType = BehaviourType.SURVIVAL;
    }

  }

  private EntityInfo makeNewEntity(int environmentId) {
    // Ids come from the live count plus the dead count, so no id is issued twice.
    EntityInfo result = new EntityInfo(count + deadCount, environmentId, INITIAL_MASSA);
    count++;
    return result;
  }

  /**
   * Начальное состояние сущности
   */
  public void InitEntityState() {
    // In exploring mode a newborn first tries to feed and reproduce on the cell it stands on.
    if (behaviourType == BehaviourType.EXPLORING) {
      entityInfo.entityState = EntityState.EATING_FOR_REPRODUCTION;
    } else {
      entityInfo.entityState = EntityState.ENERGY_SOURCE_SEARCH;
    }
  }

  private Event getActionForBorn() {
    return new Event(EventKind.ACTION_BORN, getParams());

  }

  private Event getActionForEating() {
    // Each eating action asks for INITIAL_MASSA, 12 units.
    return getActionForEating(INITIAL_MASSA);
  }

  private Event getActionForEating(float energy) {
    return new Event(EventKind.ACTION_EAT, energy);

  }

  /**
   * Определяет можно ли стать родителем на данной клетке
   */
  private boolean canEatHowReproducer(CellInfo feedingCell) {
    Vector<EntityInfo> mouths = feedingCell.getMouths();
    float needEnergy = 0;

    // A gold cell is granted when no other being claims it, whether it has no mouths or only this
    // one.
    if (feedingCell.isGold && ((mouths.size() == 1 && mouths.iterator().next() == entityInfo) || mouths.size() == 0)) {
      return true;
    }

    for (EntityInfo entity : mouths) {
      if (entity == entityInfo)
        continue;
      // Each other mouth is owed what it lacks to reach 80% of INITIAL_MASSA, 9.6, never negative;
      // e.g. mouths with energy 5 and 10 owe 4.6 and 0.
      float toNeed = (float)(INITIAL_MASSA * 0.8) - entity.energy;
      if (toNeed < 0)
        toNeed = 0;
      needEnergy += toNeed;
    }
    boolean amiThere = false;
    for (EntityInfo entity : mouths) {
      if (entity == entityInfo) {
        amiThere = true;
        break;
      }
    }
    // Continuing the example with own energy 3 and cell energy 12: own need 6.6 <= 12 - 4.6 = 7.4,
    // so the being fits.
    boolean haveEnergy = ((float)(INITIAL_MASSA * 0.8) - entityInfo.energy) <= (feedingCell.energy - needEnergy);
    // Otherwise growth must give 1.2 (0.6 of INITIAL_SPEED) per mouth, counting this being once:
    // two other mouths need 3.6, and the 0.001 margin keeps a rate of exactly 3.6 from failing on
    // float rounding.
    boolean canEatByGrowthRate = (float)(INITIAL_SPEED * 0.6) * (mouths.size() - (amiThere ? 1 : 0) + 1) <= (feedingCell.growthRate + 0.001);

    return haveEnergy || canEatByGrowthRate;
  }

  /**
   * Tests the cell under the being, not its feedingCell.
   */
  private boolean canEatHowReproducer() {
    int x = entityInfo.locationInfo.x;
    int y = entityInfo.locationInfo.y;
    return canEatHowReproducer(area[x][y]);
  }

  private Event getAttackAction(Integer enemyId) {
    return new Event(EventKind.ACTION_ATTACK, enemyId);
  }

  private Event doEatingForReproduction() {
    int x = entityInfo.locationInfo.x;
    int y = entityInfo.locationInfo.y;

    Event result = null;

    if (entityInfo.feedingCell == null) {
      entityInfo.feedingCell = area[x][y];
      entityInfo.feedingCell.addMouth(entityInfo);
    }

    // An enemy on the current cell is attacked before any birth or eating.
    if (area[x][y].enemyId != null) {
      return getAttackAction(area[x][y].enemyId);
    }

    if (entityInfo.canBorn()) {
      result = getActionForBorn();
    } else if (canEatHowReproducer()) { // can eat now
      result = getActionForEating();
    } else { // can't eat now, we have to change entity state
      // After releasing the claim, doExploring cannot come back here this turn, since its
      // reproduction branch repeats the check that just failed.
      entityInfo.feedingCell.removeMouth(entityInfo);
      entityInfo.feedingCell = null;
      entityInfo.entityState = EntityState.EXPLORING;
      result = doExploring();
    }

    return result;
  }

  private CellInfo getNearestFreeEnergySource() {
    CellInfo nearestEnergySource = null;
    float distToNearestEnergySource = Float.POSITIVE_INFINITY;
    System.out.println("EnergySources count: " + energySources.size());
    for (CellInfo energySource : energySources) {
      // Skips cells with neither energy nor growth, gold cells and, in exploring mode only, cells
      // already claimed; returns null when nothing qualifies.
      if ((energySource.energy == 0 && energySource.growthRate == 0) || (energySource.isGold) || (behaviourType == BehaviourType.EXPLORING && energySource.getMouthsCount() >= 1)) { // empty, gold or occupied
        continue;
      }

      LocationInfo locationInfo = energySource.locationInfo;
      float distFromEntityToEnergy = entityInfo.locationInfo
          .getDistance(locationInfo);
      if (nearestEnergySource == null
          || distFromEntityToEnergy < distToNearestEnergySource) {
        nearestEnergySource = energySource;
        distToNearestEnergySource = distFromEntityToEnergy;
      }
    }
    if (nearestEnergySource != null)
      System.out.println("Selected energy source: x:"
          + nearestEnergySource.locationInfo.x + ", y:"
          + nearestEnergySource.locationInfo.y);
    return nearestEnergySource;
  }

  private LocationInfo getNearest(LocationInfo reference,
      Vector<LocationInfo> points) {

    // Returns the point closest to reference, keeping the earliest on ties, or null for an empty
    // vector.
    LocationInfo result = null;
    float distToNearest = Float.POSITIVE_INFINITY;

    // getNearest
    for (LocationInfo point : points) {
      float dist = reference.getDistance(point);
      if (dist < distToNearest) {
        distToNearest = dist;
        result = point;
      }
    }

    return result;

  }

  private Event doGoingToDestination() {
    Vector<LocationInfo> reachablePoints = entityInfo.getReachableLocations();
    // Each turn moves to the reachable location closest to destination, so long trips proceed
    // greedily step by step.
    LocationInfo nearest = getNearest(entityInfo.destination, reachablePoints);
    Location myNearest = new Location(nearest.x, nearest.y);
    return new Event(EventKind.ACTION_MOVE_TO, myNearest);
  }

  private boolean needToEat() {
    if (behaviourType == BehaviourType.EXPLORING) {
      return entityInfo.energy < MINIMAL_ENERGY_FOR_EXPLORING;
    } else {
      return entityInfo.energy < MINIMAL_ENERGY_FOR_SURVIVAL;
    }
  }

  private Event doExploring() {
    Event result = null;

    if (behaviourType == BehaviourType.SURVIVAL) {
      entityInfo.entityState = EntityState.ENERGY_SOURCE_SEARCH;
      entityInfo.destination = null;
      result = doEnergySourceSearch();
    } else {
      // Order of choice: join the current cell as a reproducer, then eat if hungry, then wander.
      if (canEatHowReproducer()) {
        System.out.println("I'm reproducer now!");
        entityInfo.entityState = EntityState.EATING_FOR_REPRODUCTION;
        result = doEatingForReproduction();
      } else if (needToEat()) {
        System.out.println("I have to eat something");
        entityInfo.entityState = EntityState.ENERGY_SOURCE_SEARCH;
        entityInfo.destination = null; // to choose another destination
        result = doEnergySourceSearch();
      } else {
        // A random target is drawn only when there is none or it has been reached, so a wander
        // target persists across turns.
        if (entityInfo.destination == null
            || entityInfo.destination.equals(entityInfo.locationInfo)) {
          int x = Util.rnd(Constants.getWidth());
          int y = Util.rnd(Constants.getHeight());
          entityInfo.destination = new LocationInfo(x, y);
        }
        result = doGoingToDestination();
      }
    }

    return result;
  }

  private Event doSurvival() {
    Event result = null;

    // Eats only below 3.0; otherwise returns null.
    if (needToEat()) {
      result = getActionForEating();
    }

    return result;
  }

  private Event doEnergySourceSearch() {
    // A destination preset by processNewInformation is used as is; otherwise the nearest eligible
    // source is chosen and claimed here.
    if (entityInfo.destination == null) {
      CellInfo nearestEnergySource = getNearestFreeEnergySource();
      if (nearestEnergySource == null) {
        System.out.println("I WANT TO EAT!");
        // State stays ENERGY_SOURCE_SEARCH with no destination, so the search is retried next
        // turn.
        return null;
      }
      entityInfo.destination = nearestEnergySource.locationInfo;
      nearestEnergySource.addMouth(entityInfo);
      entityInfo.feedingCell = nearestEnergySource;
    }
    Event result = null;
    // On arrival the handler for the current mode acts in this same turn.
    if (entityInfo.destination.equals(entityInfo.locationInfo)) {
      System.out.println("I'm here!");

      if (behaviourType == BehaviourType.SURVIVAL) {
        entityInfo.entityState = EntityState.SURVIVAL;
        result = doSurvival();
      } else {
        entityInfo.entityState = EntityState.EATING_FOR_EXPLORING;
        result = doEatingForExploring();
      }
    } else {
      result = doGoingToDestination();
    }

    return result;
  }

  private Event doEatingForExploring() {
    Event result = null;

    if (entityInfo.energy >= NORMAL_ENERGY_FOR_EXPLORING) {
      System.out.println("Enough eating. Start exploring");
      entityInfo.entityState = EntityState.EXPLORING;
      entityInfo.feedingCell.removeMouth(entityInfo);
      entityInfo.feedingCell = null;
      result = doExploring();
    } else { 
      result = getActionForEating();
    }

    return result;
  }

  public synchronized Event makeTurn(BeingInterface bi) {

    // Id and initial state are set before anything reads entityInfo.
    if (entityInfo == null) {
      System.out.println("Yes"); 
      entityInfo = makeNewEntity(bi.getId(this));
      InitEntityState(); // set initial state
    }

    if (entityInfo.id == 0)
      turns++;

    synchronized (area) {
      if (entityInfo.id == 0) {
        System.out.println("STATISTIC:");
        System.out.println("Gold: " + goldCount);

      }
    }

    // Called before processNewInformation and the handlers, which read entityInfo's location,
    // energy and reachable locations.
    Converter.BeingInterfaceToEntityInfo(bi, this, entityInfo);

    // process new information
    processNewInformation(bi);

    // next step
    Event result = null;
    // A handler may change entityState and delegate to another; the result is whatever the last
    // one returns, possibly null.
    switch (entityInfo.entityState) {
    case EATING_FOR_REPRODUCTION:
      result = doEatingForReproduction();
      break;
    case ENERGY_SOURCE_SEARCH:
      result = doEnergySourceSearch();
      break;
    case EXPLORING:
      result = doExploring();
      break;
    case EATING_FOR_EXPLORING:
      result = doEatingForExploring();
      break;
    case SURVIVAL:
      result = doSurvival();
      break;
    }
    
    // Every being prints here while the counter of being 0 reads 200.
    if (turns == 200) {
      System.out.println("My energy: " + entityInfo.energy);
    }
    
    return result;
  }

  private void processDying() {
    System.out.println("Sorry, but I'm dead");

    // Dropping the claim stops canEatHowReproducer and getNearestFreeEnergySource from counting
    // the dead being as a mouth.
    if (entityInfo.feedingCell != null) {
      entityInfo.feedingCell.removeMouth(entityInfo);
      entityInfo.feedingCell = null;
    }

    // Moving one from count to deadCount keeps their sum, which makeNewEntity uses for the next
    // id.
    count--;
    deadCount++;
  }

  /**
   * Этот метод вызывается в случае возникновения внеочередного события, например
   * как уведомление об атаке. 
   * В качестве входного параметра передаётся объект класса Event, в котором находится
   * информация.
   */
  public synchronized void processEvent(BeingInterface bi, Event event) {
    // Only BEING_DEAD changes any state; the other kinds are just logged.
    switch (event.kind()) {
    case BEING_ATTACKED:
      System.out.println("We are under attack!");
      break;
    case BEING_BORN:
      System.out.println("I'm too young! Hello, father!");
      break;
    case BEING_DEAD:
      processDying();
      break;
    case BEING_ENERGY_GIVEN:
      System.out.println("I've received some energy. Thank you!");

      break;

    case UNKNOWN:
      System.out.println("That the fuck is this?");
    }
  }

  /**
   * Метод, вызываемый перед началом нового турнира и позволяющий
   * каким-то образом среагировать на набор участвующих стратегий.
   */
  public void reinit(UserGameInfo ugi) {
  }

  /**
   * Название стратегии
   */
  public String getName() {
    return ENTITY_NAME;
  }

  /**
   * Возвращает имя автора.
   */
  public String getOwnerName() {
    return AUTHOR_NAME;
  }

  /**
   * Параметры (масса и скорость) рождаемых потомков.
   */
  public BeingParams getParams() {
    // The same constants feed the thresholds above, so changing them also shifts 5.4, 3.0, 9.6 and
    // 1.2.
    return new BeingParams(INITIAL_MASSA, INITIAL_SPEED);
  }

}
