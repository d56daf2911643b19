/*
 * Lets a faction's AI take open contracts. apply makes a random roll against a difficulty-based
 * skip chance, rebuilds the list of taken contracts, then scans the open ones and takes at most
 * one that passes shouldBeTaken both before and after the faction statistics are refreshed. A
 * contract passes only if stock plus projected production over its fulfillment time covers its
 * quantity, no taken contract has the same mineral, and it is not already queued. Contracts with
 * more than 9 life left are handed to the shared queue worker rather than taken at once.
 */
package yio.tro.meow.game.general.ai;

import java.util.ArrayList;

import yio.tro.meow.YioGdxGame;
import yio.tro.meow.game.general.ObjectsLayer;
import yio.tro.meow.game.general.city.CityStatistics;
import yio.tro.meow.game.general.city.MineralType;
import yio.tro.meow.game.general.economics.Contract;
import yio.tro.meow.game.general.economics.ContractsManager;
import yio.tro.meow.game.general.laws.LawsManager;

public class AiContractsWorker {

    AiFactionWorker factionWorker;
    ArrayList<Contract> takenContracts;


    public AiContractsWorker(AiFactionWorker factionWorker) {
        this.factionWorker = factionWorker;
        takenContracts = new ArrayList<>();
    }


    private AiCityReport getCityReport() {
        return factionWorker.problemsWorker.cityReport;
    }


    private ContractsManager getContractsManager() {
        return getObjectsLayer().contractsManager;
    }


    private ObjectsLayer getObjectsLayer() {
        return factionWorker.getObjectsLayer();
    }


    private CityStatistics getStatistics() {
        return getObjectsLayer().factionsManager.getStatistics(factionWorker.faction);
    }


    private void take(Contract contract) {
        // Contracts with 9 or less lifetime left are taken at once; longer-lived ones are queued.
        if (contract.lifeTimeLeft <= 9) {
            getObjectsLayer().contractsManager.take(factionWorker.faction, contract);
        } else {
            factionWorker.aiManager.queueWorker.add(contract, factionWorker.faction);
        }
    }


    private void updateTakenContracts() {
        // Collects every taken contract in the manager, with no check of which faction took it.
        takenContracts.clear();
        for (Contract contract : getContractsManager().contracts) {
            if (contract == null) continue;
            if (!contract.taken) continue;
            takenContracts.add(contract);
        }
    }


    void apply() {
        double random = YioGdxGame.random.nextDouble();
        // On normal difficulty, for example, 20% of calls return without looking at any contract.
        if (random < getContractIgnoreChance()) return;

        updateTakenContracts();
        boolean statisticsUpdated = false;

        for (Contract contract : getContractsManager().contracts) {
            if (contract == null) continue;
            if (contract.taken) continue;
            if (!shouldBeTaken(contract)) continue;

            // refresh statistics once, then check again with fresh data
            if (!statisticsUpdated) {
                getStatistics().update();
                statisticsUpdated = true;
            }

            if (!shouldBeTaken(contract)) continue;
            take(contract);
            return;
        }
    }


    boolean canContractRequirementsBeFulfilled(Contract contract) {
        AiCityReport cityReport = getCityReport();
        // Production counts active producing buildings. With 5 in storage, production 10,
        // fulfillment time 50 and multiplier 0.04, the projection is 5 + (int) 20 = 25, enough for
        // a quantity of 20; on a holiday 0.032 gives only 5 + 16 = 21.
        int storageQuantity = getStatistics().getStorageQuantity(contract.mineralType);
        int production = cityReport.mapProduction.get(contract.mineralType);
        double multiplier = LawsManager.holiday ? 0.032 : 0.04;

        return storageQuantity + (int) (multiplier * production * contract.fulfillmentTime) >= contract.quantity;
    }


    double getContractIgnoreChance() {
        // Difficulties other than absent, easy and normal never skip.
        switch (getObjectsLayer().getDifficulty()) {
            default:
                return 0;
            case absent:
                return 0.6;
            case easy:
                return 0.4;
            case normal:
                return 0.2;
        }
    }


    boolean isContractWithSameMineralTypeAlreadyTaken(MineralType mineralType) {
        for (int i = 0; i < takenContracts.size(); i++) {
            Contract contract = takenContracts.get(i);
            if (contract.mineralType != mineralType) continue;
            return true;
        }

        return false;
    }


    boolean shouldBeTaken(Contract contract) {
        if (contract.trash) {
            return false;
        }

        if (getObjectsLayer().factionsManager.getCityData(factionWorker.faction).reputation < contract.reputationRequirement) {
            return false;
        }

        if (isContractWithSameMineralTypeAlreadyTaken(contract.mineralType)) {
            return false;
        }

        // A contract already queued is skipped, so it is not queued twice.
        if (factionWorker.aiManager.queueWorker.isInQueue(contract)) {
            return false;
        }

        if (!canContractRequirementsBeFulfilled(contract)) {
            return false;
        }

        return true;
    }
}
